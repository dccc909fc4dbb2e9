package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.b;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class RecordStoreTest {
    @Before
    public void activity() {
        // A game activity an earlier test left running (MIDlet.bZi) would hold the records (NativeUtils2.getActivity).
        MIDlet.bZi = null;
        MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
    }

    @After
    public void reset() {
        MIDlet.bZj = null;
    }

    /** The game's records: a write replaces the old data, a new read reopens the store, a delete removes it. */
    @Test
    public void gameRecordRoundTrip() throws Exception {
        GameState.saveRecord("GAME_currency_sav", new byte[] {1, 2, 3});
        GameState.saveRecord("GAME_currency_sav", new byte[] {4, 5});
        assertArrayEquals(new byte[] {4, 5}, GameState.loadRecord("GAME_currency_sav"));
        android.support.a.a_2.c("GAME_currency_sav");
        assertNull(GameState.loadRecord("GAME_currency_sav"));
    }

    /** Records keep their ids when the store is opened again, in the files RecordStoreProvider reads. */
    @Test
    public void recordsSurviveReopening() throws Exception {
        RecordStore store = RecordStore.openRecordStore("save/slot", true);
        store.addRecord(new byte[] {9, 8, 7, 6}, 1, 2);
        assertEquals(2, store.addRecord(new byte[] {42}, 0, 1));
        RecordStore reopened = RecordStore.openRecordStore("save/slot", false);
        assertEquals(2, reopened.getNumRecords());
        assertArrayEquals(new byte[] {8, 7}, reopened.getRecord(1));
        assertArrayEquals(new byte[] {42}, MIDlet.bZj.openFileInput("saveSslot_1").readAllBytes());
    }

    /** A store never written: reading gives null, opening without create and deleting throw. */
    @Test
    public void missingStore() {
        assertNull(GameState.loadRecord("filesConfig"));
        try {
            RecordStore.openRecordStore("filesConfig", false);
            fail();
        } catch (b expected) {
        }
        try {
            android.support.a.a_2.c("filesConfig");
            fail();
        } catch (b expected) {
        }
    }
}
