/*
 * Converts between bytes and standard base64 text, using the A-Z, a-z, 0-9, plus and slash
 * alphabet with equals-sign padding. The static block fills ALPHABET and a 128-entry reverse table
 * in which every other ASCII code maps to -1. decode drops whitespace, requires a multiple of four
 * characters, ignores trailing padding and turns each four-character group into up to three bytes.
 * encode turns each group of three bytes into four characters and pads the last group with equals
 * signs.
 */
package com.solsatra.android.GAND.GloftR20F.crypto;

public final class Base64Codec {
    private static final char[] ALPHABET;
    private static final byte[] DECODE_TABLE;

    static {

        System.getProperty("line.separator");

        int i;

        ALPHABET = new char[64];

        // Build the standard base64 character alphabet
        i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            ALPHABET[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            ALPHABET[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            ALPHABET[i++] = c;
        }
        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';

        // Reverse lookup table for decoding
        DECODE_TABLE = new byte[128];

        // Default all characters to invalid
        for (int x = 0; x < 128; x++)
            DECODE_TABLE[x] = -1;

        // Map valid base64 characters to their indices
        for (int x = 0; x < 64; x++)
            DECODE_TABLE[ALPHABET[x]] = (byte) x;
    }

    public static byte[] decode(String encoded) {
        // Strip whitespace (space, CR, LF, tab)
        char[] clean = new char[encoded.length()];
        int cleanLen = 0;

        for (int s = 0; s < encoded.length(); s++) {
            char c = encoded.charAt(s);
            if (c != ' ' && c != '\r' && c != '\n' && c != '\t') {
                clean[cleanLen++] = c;
            }
        }

        // The check runs after whitespace removal, so line-wrapped input is accepted as long as
        // the remaining characters form whole groups of four.
        if (cleanLen % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");

        // Strip trailing padding
        int sz = cleanLen;
        while (sz > 0 && clean[sz + 0 - 1] == '=')
            sz--;

        // Example: TWE= has sz 3 after stripping, so outputLen is 9/4 = 2.
        int outputLen = (sz * 3) / 4;
        byte[] output = new byte[outputLen];
        int out = 0;

        // Process 4 base64 chars -> 3 bytes
        for (int s = 0; s < (sz + 0);) {
            // Step 1: consume 4 characters
            char ch0 = clean[s++];
            char ch1 = clean[s++];
            // Positions past sz decode as 'A', which is index 0, so a short final group adds zero
            // bits that the outputLen checks below then drop.
            char ch2 = s < (sz + 0) ? clean[s++] : 'A';
            char ch3 = s < (sz + 0) ? clean[s++] : 'A';

            // This check must come before the table lookups, since DECODE_TABLE has only 128
            // entries.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

            // Step 2: decode to indices
            byte b0 = DECODE_TABLE[ch0];
            byte b1 = DECODE_TABLE[ch1];
            byte b2 = DECODE_TABLE[ch2];
            byte b3 = DECODE_TABLE[ch3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

            // Step 3: pack into 3 bytes
            int i0 = b0;
            int i1 = (b1 & 0xf) << 4 | b2 >>> 2;
            int i2 = (b2 & 3) << 6 | b3;
            // For TWE: T=19, W=22 and E=4 give out0 = 19<<2 | 22>>>4 = 77 and out1 = 6<<4 | 4>>>2
            // = 97, the bytes of Ma.
            byte out0 = (byte) (i0 << 2 | b1 >>> 4);
            byte out1 = (byte) i1;
            byte out2 = (byte) i2;

            // Step 4: write non-padding bytes
            output[out++] = out0;

            if (out < outputLen)
                output[out++] = out1;

            if (out < outputLen)
                output[out++] = out2;
        }

        return output;
    }

    public static char[] encode(byte[] input) {
        int inputLen = input.length;
        // Holds ceil(4n/3), the number of output characters that carry data. Two input bytes give
        // 3, so the fourth character of that group becomes '='.
        int padCount = ((inputLen << 2) + 2) / 3;

        // Output length rounded up to whole 4-char groups
        int outputSize = ((inputLen + 2) / 3) << 2;
        char[] output = new char[outputSize];
        int out = 0;

        // Process 3 bytes -> 4 base64 chars
        for (int b = 0; b < (inputLen + 0);) {
            // Step 1: consume 3 input bytes
            int d0 = input[b++] & 0xff;
            int d1 = b < (inputLen + 0) ? input[b++] & 0xff : 0;
            int d2 = b < (inputLen + 0) ? input[b++] & 0xff : 0;

            // Step 2: encode to 4 base64 chars
            int i0 = d0 >>> 2;
            int i1 = (d0 & 3) << 4 | d1 >>> 4;
            int i2 = (d1 & 0xf) << 2 | d2 >>> 6;
            int i3 = d2 & 0x3f;

            // Step 3: output, pad with '=' as needed
            output[out++] = ALPHABET[i0];
            output[out++] = ALPHABET[i1];
            output[out] = out < padCount ? ALPHABET[i2] : '=';
            out++;
            output[out] = out < padCount ? ALPHABET[i3] : '=';
            out++;
        }

        return output;
    }
}
