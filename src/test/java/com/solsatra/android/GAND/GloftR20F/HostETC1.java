package com.solsatra.android.GAND.GloftR20F;

import android.opengl.ETC1;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's ETC1 codec for the tests (set in robolectric.properties): Robolectric has none, where a
 * device reads a PKM header natively (ETC1Util.createTexture, which GlTexture reads the stadium's
 * textures with); this one reads the header's magic and sizes. It decodes no image: the host's GL
 * takes none.
 */
@Implements(ETC1.class)
public class HostETC1 {
    @Implementation
    protected static boolean isValid(Buffer header) {
        final ByteBuffer bytes = (ByteBuffer) header;
        return bytes.get(0) == 'P' && bytes.get(1) == 'K' && bytes.get(2) == 'M' && bytes.get(3) == ' ';
    }

    @Implementation
    protected static int getWidth(Buffer header) {
        return size((ByteBuffer) header, 12);
    }

    @Implementation
    protected static int getHeight(Buffer header) {
        return size((ByteBuffer) header, 14);
    }

    @Implementation
    protected static int getEncodedDataSize(int width, int height) {
        return (width + 3 >> 2) * (height + 3 >> 2) * 8;
    }

    /** A PKM header's sizes are big-endian shorts. */
    private static int size(ByteBuffer header, int at) {
        return (header.get(at) & 0xFF) << 8 | header.get(at + 1) & 0xFF;
    }
}
