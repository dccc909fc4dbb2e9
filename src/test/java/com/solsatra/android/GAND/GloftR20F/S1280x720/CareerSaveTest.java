package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The career save: a new career is stored, and a restart reads back its team, coins and season day. */
@RunWith(GameTestRunner.class)
public class CareerSaveTest {
    @Before
    public void activity() {
        MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
    }

    @After
    public void reset() {
        MIDlet.bZj = null;
    }

    /** The division is kept private in SaveData: the test sets it as promotion would. */
    private static void setDivision(int division) throws Exception {
        java.lang.reflect.Field field = SaveData.class.getDeclaredField("activeSlot");
        field.setAccessible(true);
        ((ObfuscatedInt) field.get(null)).setValue(division);
    }

    @Test
    public void newCareerIsLoadedAgainAfterARestart() throws Exception {
        SaveData.flags = new byte[5413];
        SaveData.flags[2118] = 7;
        SaveData.auctionLabel = "Rovers";
        SaveData.enteredHint = "ROV";
        SaveData.enteredName = "RV";
        CurrencyStore.setSlotValue(500);
        SaveData.auctionIndex = 44;
        setDivision(2);
        SaveData.saveNow();
        byte[] team = SaveData.flags.clone();

        SaveData.flags = null;
        SaveData.auctionIndex = 0;
        setDivision(0);
        CurrencyStore.resetCurrency();
        SaveData.loadSeason();

        assertArrayEquals(team, GameState.recordStore(false, null, "GAME_save_myTeam"));
        assertEquals(500, CurrencyStore.getCoins());
        assertEquals(44, SaveData.getSeasonDay());
        assertEquals(2, SaveData.getSelectedTeamIndex());
    }

    @Test
    public void seasonRecordWithAlteredChecksumLoadsNoDivision() throws Exception {
        setDivision(2);
        SaveData.saveSeason();
        byte[] record = GameState.recordStore(false, null, "GAME_save_seasonMode");
        record[15] ^= 1;
        GameState.recordStore(true, record, "GAME_save_seasonMode");
        SaveData.loadSeason();
        assertEquals(0, SaveData.getSelectedTeamIndex());
    }

    @Test
    public void purchaseBeyondTheCoinsIsRefusedAndKeepsThem() {
        CurrencyStore.setSlotValue(500);
        assertFalse(CurrencyStore.purchase(800));
        assertEquals(500, CurrencyStore.getCoins());
    }
}
