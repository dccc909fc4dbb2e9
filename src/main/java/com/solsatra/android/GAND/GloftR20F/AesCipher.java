/*
 * Wraps a passphrase-derived AES key in two ciphers that turn strings into Base64 ciphertext and
 * back again. The constructor gets the key from deriveKey, which loads or creates a per-install
 * salt through PrefsHelper. It then sets up one encrypt-mode Cipher and one decrypt-mode Cipher,
 * which encrypt and decrypt reuse. Both methods share a counter that stops rising at 10. Each call
 * stores its plain text in history at count-1, so from the tenth call on the last slot is
 * overwritten every time.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.text.TextUtils;

import com.solsatra.android.GAND.GloftR20F.crypto.Base64Codec;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private byte[] salt = null;
    private SecretKeySpec secretKey;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private String passphrase;
    private int[] usedSlots = new int[10];
    private int count;
    private String[] history = new String[10];

    /**
     * Leaves both ciphers null, so encrypt returns "" and decrypt returns null because the
     * resulting exception is caught inside them.
     */
    public AesCipher() {
    }

    public AesCipher(String str) {
        this.passphrase = str;
        this.usedSlots[0] = -1;
        this.usedSlots[1] = -1;
        this.usedSlots[2] = -1;
        this.usedSlots[3] = -1;
        this.usedSlots[4] = -1;
        this.usedSlots[5] = -1;
        try {
            // Any failure here is swallowed, including a null passphrase, and the ciphers stay
            // null; later calls then fall into their own catch blocks.
            this.secretKey = new SecretKeySpec(deriveKey(this.passphrase.toCharArray()), "AES");
            this.encryptCipher = Cipher.getInstance("AES");
            // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 below is DECRYPT_MODE; plain "AES" uses the
            // provider's default mode and padding.
            this.encryptCipher.init(1, this.secretKey);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(2, this.secretKey);
        } catch (Exception ignored) {
        }
        this.usedSlots[6] = -1;
        this.usedSlots[7] = -1;
        this.usedSlots[8] = -1;
        this.usedSlots[9] = -1;
    }

    // Derives the AES key from the passphrase; the salt is generated once and kept in the preferences.
    private byte[] deriveKey(char[] cArr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The salt is cached per instance. Storing a newly generated salt lets later instances
        // with the same passphrase derive the same key and decrypt earlier output.
        if (this.salt == null) {
            try {
                SecureRandom secureRandom = new SecureRandom();
                String read = PrefsHelper.getPref("Gloft_Salt", "Salt_seed");
                if (TextUtils.isEmpty(read)) {
                    this.salt = new byte[32];
                    secureRandom.nextBytes(this.salt);
                    PrefsHelper.putPref("Gloft_Salt", new String(Base64Codec.encode(this.salt)), "Salt_seed");
                } else {
                    this.salt = Base64Codec.decode(read);
                }
            } catch (Exception ignored) {
            }
        }
        // PBKDF2 with HMAC-SHA1 over 1000 iterations yields 256 bits, a 32-byte AES-256 key.
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(cArr, this.salt, 1000, 256)).getEncoded();
    }

    public final String encrypt(String str) {
        String str2;
        try {
            // The cap of 10 matches history's length, so the index count-1 stays within 0..9.
            if (this.count < 10) {
                this.count++;
            }
            // getBytes here and new String in decrypt both use the platform default charset, so
            // both sides must run with the same one.
            str2 = new String(Base64Codec.encode(this.encryptCipher.doFinal(str.getBytes())));
            this.history[this.count - 1] = new String(str);
        } catch (Exception e) {
            // A failed encryption gives an empty string, whereas decrypt signals failure with
            // null.
            str2 = "";
        }
        return str2;
    }

    public final String decrypt(String str) {
        String str2;
        try {
            if (this.count < 10) {
                this.count++;
            }
            str2 = new String(this.decryptCipher.doFinal(Base64Codec.decode(str)));
            this.history[this.count - 1] = new String(str2);
        } catch (Exception e) {
            str2 = null;
        }
        return str2;
    }
}
