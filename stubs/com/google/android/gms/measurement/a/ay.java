// Stand-in for a measurement service setting, which this project does not have.
package com.google.android.gms.measurement.a;

public class ay<V> {
    public final String bFD;
    private final V bPF;

    ay(String name, V defaultValue) {
        this.bFD = name;
        this.bPF = defaultValue;
    }

    public V get() {
        return bPF;
    }

    /**
     * The value for an app that overrides the setting; the stand-in takes the override.
     */
    public V get(V override) {
        return override;
    }
}
