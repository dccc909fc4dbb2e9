// Stand-in for the ads SDK's named time stamps of one ad web view, which this project does not have.
package com.google.android.gms.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class ae {
    public final af bGe;
    public final Map<String, ab> stamps = new LinkedHashMap<String, ab>();

    public ae(af request) {
        this.bGe = request;
    }

    public void a(String name, ab stamp) {
        stamps.put(name, stamp);
    }
}
