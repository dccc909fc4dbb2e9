/*
 * Wraps a byte array; the array constructor stores a copy, so later writes to the source array do
 * not reach it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ByteData
{

    public byte data[];

    public ByteData()
    {
        data = null;
    }

    public ByteData(byte abyte0[])
    {
        data = new byte[abyte0.length];
        System.arraycopy(abyte0, 0, data, 0, abyte0.length);
    }
}
