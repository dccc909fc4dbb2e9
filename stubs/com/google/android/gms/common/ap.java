// Stand-in for the ads SDK's standard gmsg handlers, which this project does not have.
package com.google.android.gms.common;

import java.util.Map;

public class ap {
    public static final bb bGj = new a();
    public static final bb bGk = new a();
    public static final bb bGl = new a();
    public static final bb bGm = new a();
    public static final bb bGn = new a();
    public static final bb bGo = new a();
    public static final bb bGp = new a();
    public static final bb bGq = new a();
    public static final bb bGr = new a();
    public static final bb bGs = new a();
    public static final bb bGt = new a();
    public static final bb bGu = new a();
    public static final bb bGv = new a();

    /**
     * Takes the message and does nothing with it.
     */
    static final class a implements bb {
        @Override
        public void a(ff adWebView, Map<String, String> params) {
        }
    }
}
