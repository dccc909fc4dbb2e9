/*
 * Decodes primitive values from a wrapped stream in either big-endian order, delegated to
 * DataInputStream, or little-endian order, assembled by hand in the scratch buffer. Each
 * multi-byte read method checks byteOrder on every call, so the order can change between reads.
 * Every read adds to bytesRead, so callers can tell how far into the stream they are.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// Reads primitives from a stream with a configurable byte order.
// byteOrder == 0 means default, non-zero means little-endian.
public final class EndianDataInputStream extends InputStream {

    /**
     * Starts at 0, so reads are big-endian until other code in this package sets a non-zero value.
     */
    int byteOrder;
    /**
     * Grows by the requested size before the underlying read, so it already includes a read that
     * then throws.
     */
    int bytesRead;

    private DataInputStream dataIn;
    /**
     * Eight bytes reused by every little-endian read; each call fills only the first two or four.
     */
    private byte[] scratch;

    public EndianDataInputStream(InputStream stream) {
        this.dataIn = new DataInputStream(stream);
        this.scratch = new byte[8];
    }

    // 4-byte little-endian decode
    private final int readLeInt() throws IOException {
        readFully(scratch, 0, 4);
        // Example: bytes 01 02 00 00 give 0x00000201 = 513; the top byte is shifted without
        // masking, so its sign becomes the sign of the result.
        return (scratch[3] << 24) | ((scratch[2] & 0xFF) << 16) | ((scratch[1] & 0xFF) << 8) | (scratch[0] & 0xFF);
    }

    // Wrapper that tracks bytes consumed
    private void readFully(byte[] buffer, int offset, int length) throws IOException {
        bytesRead += length;
        dataIn.readFully(buffer, 0, length);
    }

    public final int available() throws IOException {
        return dataIn.available();
    }

    public final void close() throws IOException {
        dataIn.close();
    }

    public final int read() throws IOException {
        bytesRead += 1;
        return dataIn.read();
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int result = dataIn.read(buffer, offset, length);
        // Adds the count the call actually returned, unlike the fixed-size methods, which add the
        // requested size.
        bytesRead += result;
        return result;
    }

    public final byte readByte() throws IOException {
        bytesRead += 1;
        return dataIn.readByte();
    }

    public final float readFloat() throws IOException {
        if (byteOrder == 0) {
            return Float.intBitsToFloat(readInt());
        } else {
            return Float.intBitsToFloat(readLeInt());
        }
    }

    public final int readInt() throws IOException {
        if (byteOrder == 0) {
            bytesRead += 4;
            return dataIn.readInt();
        } else {
            return readLeInt();
        }
    }

    public final short readShort() throws IOException {
        if (byteOrder == 0) {
            bytesRead += 2;
            return dataIn.readShort();
        } else {
            readFully(scratch, 0, 2);
            // Example: bytes FE FF give 0xFFFE, which the short cast turns into -2;
            // readUnsignedShort returns 65534 for the same bytes.
            return (short) (((scratch[1] & 0xFF) << 8) | (scratch[0] & 0xFF));
        }
    }

    public final int readUnsignedByte() throws IOException {
        bytesRead += 1;
        return dataIn.readUnsignedByte();
    }

    public final int readUnsignedShort() throws IOException {
        if (byteOrder == 0) {
            bytesRead += 2;
            return dataIn.readUnsignedShort();
        } else {
            readFully(scratch, 0, 2);
            return ((scratch[1] & 0xFF) << 8) | (scratch[0] & 0xFF);
        }
    }

    public final int skipBytes(int count) throws IOException {
        bytesRead += count;
        return dataIn.skipBytes(count);
    }
}
