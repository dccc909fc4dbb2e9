package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The utility helpers: the frame's UI event, the little-endian record bytes, masked values. */
@RunWith(GameTestRunner.class)
public class ClockTest {
    /** Several readers look at one frame's event (SceneNode, then the screen): reading keeps it. */
    @Test
    public void theFrameEventStaysForEveryReaderUntilInputIsReset() {
        Clock2.event = 19;
        assertEquals(19, Clock2.getState());
        assertEquals(19, Clock2.getState());
        Clock2.resetInput();
        assertEquals(-1, Clock2.getState());
    }

    /** Records are little-endian, as SaveData.loadSlot reads a key by hand: low byte first. */
    @Test
    public void recordBytesRoundTripLittleEndian() {
        byte[] data = new byte[8];
        Clock2.writeInt(data, 0, 0x12345678);
        Clock2.writeShort(data, 4, (short) -2);
        assertEquals(0x78, data[0] & 0xFF);
        assertEquals(0x12345678, Clock2.readInt(data, 0));
        assertEquals(-2, Clock2.readShort(data, 4));
        assertEquals(0xFE, Clock2.readByte(data, 4) & 0xFF);
    }

    /** A price is kept masked; its sign still decides whether it parses. */
    @Test
    public void maskedPriceKeepsItsSign() throws Exception {
        PriceParser parser = new PriceParser();
        assertEquals(0, parser.parsePrice(new JSONObject("{\"currency\":\"USD\",\"price\":7}")));
        assertEquals(-2147483646, parser.parsePrice(new JSONObject("{\"currency\":\"USD\",\"price\":-5}")));
    }
}
