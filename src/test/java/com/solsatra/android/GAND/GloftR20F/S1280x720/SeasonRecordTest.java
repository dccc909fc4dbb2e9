package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The season-mode record: masked values written with their checksums through the sized record store. */
@RunWith(GameTestRunner.class)
public class SeasonRecordTest {
    @Before
    public void activity() {
        MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
    }

    @After
    public void reset() {
        MIDlet.bZj = null;
    }

    private static byte[] saveDivisionAndDay(int division, int day) {
        byte[] record = new byte[38];
        GameState.writeValue(record, 0, new ObfuscatedInt(division));
        record[16] = (byte) day;
        GameState.recordStore(true, record, "GAME_save_seasonMode");
        return GameState.recordStore(false, null, "GAME_save_seasonMode");
    }

    /** What saveSeason writes, loadSeason reads back: the masked division and the season day. */
    @Test
    public void seasonRecordRoundTrip() {
        byte[] loaded = saveDivisionAndDay(3, 44);
        assertEquals(38, loaded.length);
        assertEquals(3, GameState.readValue(loaded, 0).getValue());
        assertEquals(44, loaded[16]);
    }

    /** A stored value whose checksum was altered is refused: it reads as 0. */
    @Test
    public void corruptedChecksumIsRefused() {
        byte[] loaded = saveDivisionAndDay(3, 44);
        loaded[15] ^= 1;
        assertEquals(0, GameState.readValue(loaded, 0).getValue());
    }
}
