/*
 * Encrypts and decrypts strings with AES in ECB mode and exchanges ciphertext as Base64 text. The
 * key string is built once in the static initializer, and each call Base64-decodes it into a
 * SecretKeySpec. encrypt right-pads its input with spaces to a multiple of 16 characters before
 * the cipher adds PKCS5 padding. decrypt reverses only the Base64 and cipher steps, so those
 * spaces come back in its result. Any failure, including a null argument, surfaces as a
 * RuntimeException wrapping the cause.
 */
package com.solsatra.android.wrapper;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.solsatra.android.GAND.GloftR20F.crypto.Base64Codec;

public final class AesEcbCipher {
	
	private static String secretKey = "";
	static {
		byte[] key = new byte[25];
		// Placeholder values: each key byte is the previous one plus its delta
		byte[] deltas = new byte[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0
		};

		key[0] = (byte)0x00;
		// The loop stops at index key.length-2, so the last byte stays zero and the string built
		// below takes only the first 24 bytes; deltas[0] is never read.
		for (byte i = 1; i < key.length-1; i++)
			key[i] = (byte)(key[i-1] + deltas[i]);
		secretKey = new String(key, 0, key.length-1);
	}
	
  public static String encrypt(String source)
   {
	byte[] out = null;
	try {
	    // For 20 chars this gives 16-4=12 spaces, 32 in all; for a length of 0 or 16 it gives 16,
	    // which the next check rejects, so nothing is added. The count is in chars, not encoded
	    // bytes.
	    int paddingToAdd = 16 - (source.length() % 16);
	    if (paddingToAdd > 0 && paddingToAdd < 16) {
	    	StringBuffer sb = new StringBuffer(source.length() + paddingToAdd);
	    	sb.insert(0, source);
	    	while(paddingToAdd > 0) {
	    		sb.append(" ");
	    		paddingToAdd --;
	    	
	    	}
	    	source = sb.toString();
	    }
	    SecretKeySpec aesKey = new SecretKeySpec(Base64Codec.decode(secretKey), "ECB");
	    Cipher aesCipherForEncryption = Cipher.getInstance("AES/ECB/PKCS5Padding");
	aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, aesKey);
	// getBytes and new String in decrypt both use the platform default charset.
	out = aesCipherForEncryption.doFinal(source.getBytes());
	} catch(Exception e) {		
		throw new RuntimeException(e);
	}
	return new String( Base64Codec.encode(out) );
   }
static public String decrypt(String source)
    {
	byte[] out = null;
	try {
		    SecretKeySpec aesKey = new SecretKeySpec( Base64Codec.decode(secretKey), "ECB");
			    Cipher aesCipherForEncryption = Cipher.getInstance("AES/ECB/PKCS5Padding");
			    aesCipherForEncryption.init(Cipher.DECRYPT_MODE, aesKey);
			    out = aesCipherForEncryption.doFinal( Base64Codec.decode(source));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			
			}
	return new String(out);
    }
}
