package com.google.android.gms.common;

@Marker
public abstract class StringMerger {

    @Marker
    public static final StringMerger DEFAULT_MERGER = new RightStringMerger();

    // The remaining merger implementations are instantiated but not kept.
    static {
        new NullSafeStringMerger();
        new AlternateStringMerger();
    }

    public abstract String merge(String left, String right);
}
