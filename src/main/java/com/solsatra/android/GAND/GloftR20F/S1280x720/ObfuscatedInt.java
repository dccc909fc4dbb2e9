/*
 * Keeps an int in memory only as a random mask, that mask XORed with the value's complement, and
 * the result of a_2.a for the plain value as checksum. setValue draws a fresh mask from
 * SeedGenerator on every write. getValue decodes the value and compares the checksum again,
 * resetting the value to 0 on a mismatch. The arithmetic methods read through getValue and write
 * through setValue, and toBytes and fromBytes move the three fields to and from a 16-byte array.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

//NOTE: this class is not threads safe!
public final class ObfuscatedInt {
    private IntBox encoded;
    private IntBox seedMask;
    private long checksum;

    public static ObfuscatedInt fromBytes (final byte[] bytes)
    {
        ObfuscatedInt v = new ObfuscatedInt();
        // The layout matches toBytes: bytes 0-3 hold encoded, 4-7 the mask and 8-15 the checksum,
        // all big-endian, so the array needs at least 16 bytes.
        v.encoded.value = bytesToInt(bytes, 0);
        v.seedMask.value = bytesToInt(bytes, 4);

        v.checksum =
            ((long)(bytes[15]&0xFF)) +
            ((long)(bytes[14]&0xFF) << 8) +
            ((long)(bytes[13]&0xFF) << 16) +
            ((long)(bytes[12]&0xFF) << 24) +
            ((long)(bytes[11]&0xFF) << 32) +
            ((long)(bytes[10]&0xFF) << 40) +
            ((long)(bytes[9]&0xFF) << 48) +
            ((long)(bytes[8]&0xFF) << 56);
        return v;
    }

    private void init()
    {
        seedMask = new IntBox();
        encoded = new IntBox();
    }

    public ObfuscatedInt()
    {
        init();
        setValue(0);
    }

    public ObfuscatedInt(final int initVal)
    {
        init();
        setValue(initVal);
    }

    private static byte[] intToBytes(int my_int)
    {
        byte[] int_bytes = {(byte)(my_int >> 24), (byte)(my_int >> 16), (byte)(my_int >> 8), (byte)my_int};
        return int_bytes;
    }

    private static int bytesToInt(final byte[] bytes, final int offset)
    {
        return bytes[offset]<<24 |
               (bytes[offset+1] & 0xFF) << 16 |
               (bytes[offset+2] & 0xFF) << 8 |
               (bytes[offset+3] & 0xFF);
    }

    public final byte[] toBytes()
    {
        byte[] data = new byte[16];
        System.arraycopy( intToBytes(encoded.value), 0, data, 0 , 4);
        System.arraycopy( intToBytes(seedMask.value), 0, data, 4 , 4);

        long cs = checksum;
        byte[] longbytes = new byte[8];

        for (int i = 7; i >= 0; i--) {
            longbytes[i] = (byte)cs;
            cs >>>= 8;
        }

        System.arraycopy( longbytes, 0, data, 8 , 8);
        return data;
    }

    public final ObfuscatedInt add(final ObfuscatedInt val)
    {
        // Reading val through getValue also resets val to 0 if its own checksum does not match.
        setValue(getValue() + val.getValue());
        return this;
    }

    public final ObfuscatedInt subtract(final ObfuscatedInt val)
    {
        setValue(getValue() - val.getValue());
        return this;
    }

    public final Object clone()
    {
        return new ObfuscatedInt(getValue());
    }

    public final int getValue()
    {
        // Example: with mask M, setValue(5) stored M ^ ~5, so encoded ^ M gives ~5 and the outer ~
        // restores 5.
        int val = ~(encoded.value ^ seedMask.value );

        // checksum validation
        if ( android.support.a.a_2.a((long)val) != checksum)
        {
            // On a mismatch the fields are rewritten for 0, so later reads return 0 and pass the
            // check.
            setValue(0);
            return 0;
        }
        return val;
    }

    public final ObfuscatedInt addInt(final int val)
    {
        setValue(getValue() + val);
        return this;
    }

    public final ObfuscatedInt subtractInt(final int val)
    {
        setValue(getValue() - val);
        return this;
    }

    public final void setValue(int val)
    {
        // Every write takes a new mask, so storing the same value twice leaves different encoded
        // bits.
        seedMask.value = SeedGenerator.next();
        encoded.value = seedMask.value ^ (~val);
        checksum = android.support.a.a_2.a((long)val);
    }
}
