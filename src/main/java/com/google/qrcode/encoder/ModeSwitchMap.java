package com.google.qrcode.encoder;

import com.google.barcode.qrcode.decoder.Mode;

// Maps each Mode constant's ordinal to a case index used by switch statements.
final class ModeSwitchMap {
    static final int[] MODE_ORDINALS = new int[Mode.values().length];

    static {
        try {
            MODE_ORDINALS[Mode.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MODE_ORDINALS[Mode.ALPHANUMERIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MODE_ORDINALS[Mode.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MODE_ORDINALS[Mode.KANJI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
