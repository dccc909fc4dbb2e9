// Stand-in for the ads SDK's protocol buffer output, which this project does not have.
package com.google.android.gms.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ig {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Writes an unsigned varint.
     */
    public void mJ(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            bytes.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes.write(value);
    }

    /**
     * Writes the tag of a field with the given wire type.
     */
    public void ea(int fieldNumber, int wireType) throws IOException {
        mJ((fieldNumber << 3) | wireType);
    }

    /**
     * Writes a message as its length followed by its bytes.
     */
    public void c(im message) throws IOException {
        mJ(message.Hb());
        message.a(this);
    }

    /**
     * Size of the tag of a field.
     */
    public static int mI(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /**
     * Size of a message field: tag, length and body.
     */
    public static int b(int fieldNumber, im message) {
        int size = message.Hb();
        return mI(fieldNumber) + varintSize(size) + size;
    }

    private static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
