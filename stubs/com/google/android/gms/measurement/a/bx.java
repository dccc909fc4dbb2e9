// Stand-in for the measurement service core, which this project does not have.
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.Clock;

public class bx {
    public final Context mContext;
    public final Clock bwA = new Clock();
    private final a bPG = new a();
    private final c bPH = new c();
    private final d bPI = new d();
    private final e bPJ = new e();

    public bx(Context context) {
        this.mContext = context;
    }

    public a HH() {
        return bPG;
    }

    public c HG() {
        return bPH;
    }

    public d HD() {
        return bPI;
    }

    public e HE() {
        return bPJ;
    }

    /**
     * The log, with a warning and an error channel.
     */
    public static class a {
        public final b bPK = new b(Log.WARN);
        public final b bPL = new b(Log.ERROR);
    }

    public static class b {
        private final int bPM;

        b(int level) {
            this.bPM = level;
        }

        public void eO(String message) {
            Log.println(bPM, "Measurement", message);
        }

        public void e(String message, Object value) {
            Log.println(bPM, "Measurement", message + " " + value);
        }
    }

    /**
     * The worker; the stand-in runs the task at once on the calling thread.
     */
    public static class c {
        public void f(Runnable task) {
            task.run();
        }
    }

    /**
     * Parameter checks; the stand-in accepts every value as it is.
     */
    public static class d {
        public Object c(String name, Object value) {
            return value;
        }

        public void a(Bundle params, String name, Object value) {
        }
    }

    /**
     * Per-app setting overrides; the stand-in has none.
     */
    public static class e {
        public String N(String appId, String name) {
            return null;
        }
    }
}
