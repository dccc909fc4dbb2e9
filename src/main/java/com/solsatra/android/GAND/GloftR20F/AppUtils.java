package com.solsatra.android.GAND.GloftR20F;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Helpers of the tracker's sender.
 */
public final class AppUtils {
    /** Writes the bytes of the source stream to the target stream, zlib-compressed. */
    static void compress(ByteArrayOutputStream source, ByteArrayOutputStream target) throws java.io.IOException {
        DeflaterOutputStream out = new DeflaterOutputStream(target);
        try {
            source.writeTo(out);
            out.finish();
        } finally {
            out.close();
        }
    }
}
