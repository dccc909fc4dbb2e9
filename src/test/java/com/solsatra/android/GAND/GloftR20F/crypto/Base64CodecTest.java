package com.solsatra.android.GAND.GloftR20F.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;

/** The codec that the salt and the encrypted preferences are stored through. */
public class Base64CodecTest {
    @Test
    public void encodesAndDecodesEveryPaddingCase() {
        for (String s : new String[] {"", "f", "fo", "foo", "foob", "fooba", "foobar"}) {
            byte[] raw = s.getBytes(StandardCharsets.UTF_8);
            String encoded = new String(Base64Codec.encode(raw));
            assertEquals(Base64.getEncoder().encodeToString(raw), encoded);
            assertArrayEquals(raw, Base64Codec.decode(encoded));
        }
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) all[i] = (byte) i;
        assertArrayEquals(all, Base64Codec.decode(new String(Base64Codec.encode(all))));
    }

    @Test
    public void decodeSkipsWhitespace() {
        assertArrayEquals("foobar".getBytes(StandardCharsets.UTF_8), Base64Codec.decode("Zm9v\r\nYmFy"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void decodeRefusesALengthThatIsNotAMultipleOfFour() {
        Base64Codec.decode("Zm9");
    }

    @Test(expected = IllegalArgumentException.class)
    public void decodeRefusesCharactersOutsideTheAlphabet() {
        Base64Codec.decode("Zm9*");
    }
}
