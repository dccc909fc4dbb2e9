package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.Start;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The season rollover, a saved career at the start, and the career records other than the team, season and coins. */
@RunWith(GameTestRunner.class)
public class CareerRecordsTest {
    @Before
    public void activity() {
        MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
        // A new career's youth camp reads the player database from the packs (no earlier test set them).
        SharedStateFacade.setArgs(GameState.PACK_IDS);
    }

    @After
    public void reset() throws Exception {
        // What the saved career's start loaded (theStartLoadsASavedCareer).
        SaveData.auctionIndex = 0;
        masked("activeSlot").setValue(0);
        CurrencyStore.setSlotValue(0);
        ByteFlags.coins.setValue(0);
        MIDlet.bZj = null;
        MIDlet.caa = false;
        // The rollover clears the league's team names: none is held (isBusy), as at a start.
        SaveData.isBusy = false;
        // Nor are the league's teams its rollover built (a later career builds its own).
        java.util.Arrays.fill((org.json.JSONObject[]) field("jsonCache").get(null), null);
        // The update answer taken (theStartLoadsASavedCareer) leaves no prompt up for the next test.
        GameState.wifiReady = false;
        GameState.platformType = 0;
    }

    /** SaveData keeps the season's values private: the test reads and sets them as the season does. */
    private static java.lang.reflect.Field field(String name) throws Exception {
        java.lang.reflect.Field field = SaveData.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static ObfuscatedInt masked(String name) throws Exception {
        return (ObfuscatedInt) field(name).get(null);
    }

    /**
     * The last day of a new career's first season in division, with the user's team (standings
     * index 19, no team id: -1 in the division grid) at place.
     */
    private static void endSeasonAtPlace(int division, int points, int place) throws Exception {
        lastDayAtPlace(division, points, place);
        SaveData.endSeason();
    }

    private static void lastDayAtPlace(int division, int points, int place) throws Exception {
        MathUtil.seedRandom(1);
        Level.initSides();
        SaveData.clearMyTeamSaves();
        SaveData.newGame(false);
        masked("activeSlot").setValue(division);
        java.util.Arrays.fill((JSONObject[]) field("jsonCache").get(null), null);
        for (int[] row : SaveData.defaultGrid) {
            java.util.Arrays.fill(row, -1);
        }
        SaveData.loadTeams();
        masked("gameTimer").setValue(points);
        SaveData.auctionIndex = SaveData.getSeasonLength();
        for (int i = 0; i < 20; i++) {
            SaveData.rankOrder[i] = i == place ? 19 : i < place ? i : i - 1;
        }
    }

    @Test
    public void topFourGoUpAndANewSeasonStarts() throws Exception {
        int seasons = field("seasonCount").getInt(null);
        endSeasonAtPlace(1, 5, 0);
        assertEquals(2, SaveData.getSelectedTeamIndex());
        assertEquals(15, masked("gameTimer").getValue());
        assertEquals(seasons + 1, field("seasonCount").getInt(null));
        assertEquals(0, SaveData.getSeasonDay());
        assertEquals(-1, SaveData.defaultGrid[2][19]);
        // The new season's teams are those of the new division's row.
        JSONObject[] teams = (JSONObject[]) field("jsonCache").get(null);
        for (int n = 0; n < 19; n++) {
            assertEquals(SaveData.defaultGrid[2][n], teams[n].getInt("id"));
        }
    }

    /** A division the user is not in sends up its strongest teams (by team value, GameState.scoreOf). */
    @Test
    public void theStrongestTeamsOfAnotherDivisionGoUp() throws Exception {
        lastDayAtPlace(1, 0, 10);
        int[] before = SaveData.defaultGrid[0].clone();
        int best = 0;
        for (int id : before) {
            best = Math.max(best, GameState.scoreOf(id));
        }
        SaveData.endSeason();
        for (int id : SaveData.defaultGrid[0]) {
            assertFalse(GameState.scoreOf(id) == best && java.util.Arrays.stream(before).anyMatch(old -> old == id));
        }
    }

    /** A team missing from the league's cache (place 18) while the grid has free cells: it is made again from an offer, at its place. */
    @Test
    public void aLeagueTeamMissingFromTheCacheIsMadeAgainAtItsPlace() throws Exception {
        lastDayAtPlace(1, 0, 10);
        JSONObject[] teams = (JSONObject[]) field("jsonCache").get(null);
        teams[18] = null;
        SaveData.defaultGrid[1][18] = -1;
        java.lang.reflect.Method fill = SaveData.class.getDeclaredMethod("fillEmptySquadSlots");
        fill.setAccessible(true);
        fill.invoke(null);
        assertEquals(SaveData.defaultGrid[1][18], teams[18].getInt("id"));
    }

    /** A league team named in twelve double-byte characters keeps to its 12-byte field of the saved season: the next team's name reads back as it was. */
    @Test
    public void aDoubleByteTeamNameLeavesTheNextTeamsNameInTheSavedSeason() throws Exception {
        lastDayAtPlace(1, 0, 10);
        JSONObject[] teams = (JSONObject[]) field("jsonCache").get(null);
        int first = teams[0].getInt("id"), second = teams[1].getInt("id");
        String firstName = GameState.dbTeamNames[first], secondName = GameState.dbTeamNames[second];
        try {
            GameState.dbTeamNames[first] = new String(new char[12]).replace('\0', '\u9f99');
            GameState.dbTeamNames[second] = "Rovers";
            SaveData.loadTeams();
            SaveData.saveSeason();
            SaveData.loadSeason();
            String[] names = (String[]) field("itemNames").get(null);
            assertEquals("Rovers", names[1]);
        } finally {
            GameState.dbTeamNames[first] = firstName;
            GameState.dbTeamNames[second] = secondName;
        }
    }

    @Test
    public void bottomFourGoDownAndPointsStayAtZero() throws Exception {
        endSeasonAtPlace(1, 3, 17);
        assertEquals(0, SaveData.getSelectedTeamIndex());
        assertEquals(0, masked("gameTimer").getValue());
    }

    @Test
    public void theLowestDivisionKeepsItsLastPlace() throws Exception {
        endSeasonAtPlace(0, 0, 19);
        assertEquals(0, SaveData.getSelectedTeamIndex());
    }

    @Test
    public void aThreeNilLeagueWinEarnsItsRewardsAndMovesTheSquadOn() throws Exception {
        MathUtil.seedRandom(1);
        Level.initSides();
        SaveData.clearMyTeamSaves();
        SaveData.newGame(false);
        SaveData.loadTeams();
        GameState.loadTeamIntoSlot(0, 21, 1);
        byte[] squad = java.util.Arrays.copyOf(GameState.squadData, 3150);
        SaveData.applyMoveResult(3, 0, 0, false);
        assertArrayEquals(new int[] {9, 3, 5, 7}, (int[]) field("activeOptions").get(null));
        // The players' skill progress grew after the match.
        assertFalse(java.util.Arrays.equals(squad, java.util.Arrays.copyOf(GameState.squadData, 3150)));
    }

    /** A career is saved on its day 5 in division 1 with 1234 coins and 3 market buys; the game started again loads its team, season, league teams, coins and buys, and goes on with the start. */
    @Test
    public void theStartLoadsASavedCareer() throws Exception {
        // The records go to this test's game (a game of an earlier test keeps its own files).
        Robolectric.buildActivity(GloftR20F.class).setup();
        MathUtil.seedRandom(1);
        Level.initSides();
        SaveData.newGame(false);
        // The career's squad: the sixteen players of built-in team 21.
        for (int n = 0; n < 16; n++) {
            SaveData.copyRecordBytes(GameState.getPlayerRecord(GameState.getSquadPlayerId(21, n)), n);
        }
        JSONObject[] teams = (JSONObject[]) field("jsonCache").get(null);
        SaveData.auctionIndex = 5;
        masked("activeSlot").setValue(1);
        // The league's teams of that division, as the career made them.
        SaveData.loadTeams();
        String team3 = teams[3].toString();
        CurrencyStore.setSlotValue(1234);
        byte[] coins = GameState.loadRecord("GAME_currency_sav");
        // Three players bought on the market (PurchasePopup moves the count on and saves it).
        ByteFlags.coins.setValue(3);
        ByteFlags.save();
        SaveData.saveNow();
        SaveData.saveAll(true, false, false);
        short team = Clock2.readShort(SaveData.flags, 7);
        // A restart: nothing of the career is in memory, only in the records.
        SaveData.flags = null;
        SaveData.auctionIndex = 0;
        masked("activeSlot").setValue(0);
        java.util.Arrays.fill(teams, null);
        CurrencyStore.setSlotValue(0);
        GameState.saveRecord("GAME_currency_sav", coins);
        ByteFlags.coins.setValue(0);
        GameState.updateHandled = false;
        GameState.loadState = 1;
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        ActivityController<?> game = Robolectric.buildActivity(GloftR20F.class, shadowOf(start).getNextStartedActivity()).setup();
        for (int i = 0; i < 250 && GameState.loadState != -1; i++) {
            GameStateProbe.drive(1);
            Thread.sleep(20);
        }
        assertEquals(team, Clock2.readShort(SaveData.flags, 7));
        assertEquals(5, SaveData.auctionIndex);
        assertEquals(1, SaveData.getSelectedTeamIndex());
        // The division is kept in the profile too (byte 64, which the save summaries show).
        assertEquals(1, SaveData.flags[64]);
        assertEquals(team3, teams[3].toString());
        assertEquals(1234, CurrencyStore.getCoins());
        assertEquals(3, ByteFlags.getCoins());
        // Its overall level is the band (divisionRanges) of its team value as loaded, 48: band 1, 43..48.
        assertEquals(48, SaveData.getBudget());
        assertEquals(1, field("divisionIndex").getInt(null));
        // The loader went on after the team: startServices hooked the update answers.
        UpdateBanHelper.notifyUpdateRequired(false);
        assertTrue(GameState.updateHandled);
        game.pause().stop().destroy();
    }

    @Test
    public void slotOneBelowItsRefillLevelStartsTheRefillAndReachingItStopsIt() {
        CurrencyStore.resetCurrency();
        CurrencyStore.addToSlot(1, 10, false);
        CurrencyStore.addToSlot(1, -6, false);
        assertTrue(Clock.regenStart > 0);
        CurrencyStore.addToSlot(1, 1, false);
        assertEquals(-1, Clock.regenStart);
    }

    @Test
    public void slotTwoIsCappedAtItsLimit() {
        CurrencyStore.resetCurrency();
        CurrencyStore.addToSlot(2, 150, false);
        assertEquals(99, CurrencyStore.getTokens());
    }

    @Test
    public void cachedTeamsRoundTrip() throws Exception {
        JSONObject[] teams = (JSONObject[]) field("jsonCache").get(null);
        for (int i = 0; i < 19; i++) {
            teams[i] = new JSONObject().put("id", 100 + i);
        }
        SaveData.saveAll(true, false, false);
        java.util.Arrays.fill(teams, null);
        teams[3] = new JSONObject().put("id", 7);
        SaveData.loadTeams();
        assertEquals(103, teams[3].getInt("id"));
        assertEquals(118, teams[18].getInt("id"));
    }

    @Test
    public void auctionListRoundTripFindsItsFirstFreeSlot() {
        SaveData.itemData = new byte[56 * 171];
        SaveData.itemData[41] = GameState.encodeByte((byte) 60);
        SaveData.itemData[171 + 41] = GameState.encodeByte((byte) 55);
        SaveData.saveAuctionList();
        byte[] saved = SaveData.itemData.clone();
        SaveData.itemData = null;
        SaveData.loadAuctionList();
        assertArrayEquals(saved, SaveData.itemData);
        assertEquals(2, SaveData.bonusCount);
    }

    @Test
    public void gameRecordRoundTrip() {
        GameState.selectedRecordId = 12;
        GameState.arenaScore = 340;
        // The consent given is kept, so the next start does not ask it again.
        SettingsStore.flagSet = true;
        GameState.commitSave();
        GameState.selectedRecordId = 0;
        GameState.arenaScore = 0;
        SettingsStore.flagSet = false;
        GameState.loadSelection();
        assertEquals(12, GameState.selectedRecordId);
        assertEquals(340, GameState.arenaScore);
        assertTrue(SettingsStore.flagSet);
        SettingsStore.flagSet = false;
        GameState.deleteRecord("GAME_game_sav");
    }
}
