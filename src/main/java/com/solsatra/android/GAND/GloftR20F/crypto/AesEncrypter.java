/*
 * Encrypts a string with AES in ECB mode, using a key text that is built once in the static block
 * and base64 decoded on each call. The ciphertext is returned as base64 text.
 */
package com.solsatra.android.GAND.GloftR20F.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncrypter {
    private static String KEY;

    static {
        // Key is rebuilt from running deltas and held base64 encoded
        byte[] key = new byte[25];
        byte[] delta = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -4, 0, 0};
        key[0] = 'A';

        // Each key byte is the previous byte plus its delta entry, starting from key[0].
        for (int i = 1; i < 24; i++) {
            key[i] = (byte) (key[i - 1] + delta[i]);
        }
        KEY = new String(key, 0, 24);
    }

    public static String encrypt(String input) {
        byte[] encrypted = null;
        try {
            // Pad input to next AES block boundary (16 bytes)
            int padNeeded = 16 - input.length() % 16;

            // A length that is already a multiple of 16 gives padNeeded 16 and is left as is. An
            // input of 20 single-byte characters gets 12 spaces to reach 32, and the cipher's
            // PKCS5 padding then adds a further block, giving 48 bytes, or 64 base64 characters.
            if (padNeeded > 0 && padNeeded < 16) {
                StringBuffer padded = new StringBuffer(input.length() + padNeeded);
                padded.insert(0, input);
                while (padNeeded > 0) {
                    padded.append(" ");
                    padNeeded--;
                }
                input = padded.toString();
            }

            SecretKeySpec keySpec = new SecretKeySpec(Base64Codec.decode(KEY), "ECB");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encrypted = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
        }
        return new String(Base64Codec.encode(encrypted));
    }
}
