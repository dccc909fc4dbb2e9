package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.pressOn;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.toTheCareerHub;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The career's walk: from the main menu (5) through the game's own buttons into the career's jobs, as
 * far as the code joins them. Where pack 4's layout lacks the touch item a screen acts on, the walk
 * puts one in its place (noted at each).
 */
@RunWith(GameTestRunner.class)
public class CareerWalkTest
{
	@Before
	public void aNewCareerOnTheGuiPack()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
		// The team screen's confirm in a new career makes its squad.
		SaveData.resetAndReload();
		// Past the tutorial rows that hold the hubs' buttons (as HubsTest).
		GameState.tutorialStep = 18;
		GameStateProbe.freshRewardTrack();
	}

	@After
	public void reset()
	{
		GameState.deleteRecord(GameState.REWARD_TRACK_RECORD);
		GameStateProbe.endCareer();
		GameState.rewardTiers = null;
		Arrays.fill(GameState.rewardCounts, 0);
		GameState.removedCount = 0;
	}

	/** A touch released on a scene state's button (the middle of its box), then a frame with none. */
	private static void tap(final int scene, final int element)
	{
		final short[] button = WidgetUtil.elementData[scene][element];
		GameStateProbe.release(button[2] + button[5] / 2, button[3] + button[6] / 2);
		GameState.updateScreen();
	}

	@Test
	public void aYouthProspectJoinsTheSquadWhichThenSellsAPlayer() throws Exception
	{
		// Main menu -> reward track (171): row 0 (the youth camp's), not reached, leads to the youth hub.
		enter(5);
		press(5, 2);
		assertEquals(171, GameState.menuState);
		pressOn(top(), 46, -1);
		pressOn(top(), 34, -1);
		assertEquals(109, GameState.menuState);
		// Youth hub -> the camp's players (90): a new career's 16 prospects.
		press(109, 0);
		assertEquals(90, GameState.menuState);
		assertTrue(top() instanceof PlayerListScreen);
		assertEquals(16, PlayerListScreen.playerCount);
		final String name = PlayerListScreen.readPlayerName(0);
		// A select key with no row in focus leaves the list as it is.
		GameState.setTouchedItem(null);
		Clock2.event = 5;
		GameState.updateScreen();
		Clock2.event = -1;
		assertTrue(top() instanceof PlayerListScreen);
		// A row opens the prospect's card (54), whose back shows the list again (112).
		pressOn(top(), 82, -1);
		assertEquals(54, GameState.menuState);
		GameStateProbe.back();
		assertTrue(top() instanceof PlayerListScreen);
		// Its button 69 signs him.
		pressOn(top(), 82, -1);
		assertEquals(16, SaveData.getPlayerCount());
		pressOn(top(), 69, -1);
		assertEquals(17, SaveData.getPlayerCount());
		assertEquals(1, GameState.removedCount);
		assertEquals(15, PlayerListScreen.playerCount);
		assertFalse(name.equals(PlayerListScreen.readPlayerName(0)) && PlayerListScreen.playerCount == 16);

		// Career hub -> the squad (49, scene 87); a row's sell (27)
		// asks the sale popup, whose confirm (the item of extra 13) lets the player go.
		enter(91);
		press(91, 2);
		assertEquals(49, GameState.menuState);
		assertEquals(87, WidgetUtil.currentScene);
		tap(87, 27);
		assertTrue(top() instanceof SalePopup);
		// Its confirm: layout 94's button 9.
		tap(94, 9);
		assertEquals(16, SaveData.getPlayerCount());
		// At 16 the next sale is refused (text 2600).
		GameState.updateScreen();
		tap(87, 27);
		assertTrue(top() instanceof PurchasePopup2);
	}

	@Test
	public void aCareerMadeAfterAWipeHasSixteenProspectsInItsYouthCamp() throws Exception
	{
		// A prospect of this career's camp (90, from the youth hub) is signed: 15 are left.
		enter(109);
		press(109, 0);
		pressOn(top(), 82, -1);
		pressOn(top(), 69, -1);
		assertEquals(15, PlayerListScreen.playerCount);
		// The career is wiped (the save summary's action 31); the name entry (30) makes a new one.
		GameState.setFlag(true);
		try
		{
			enter(30);
		}
		finally
		{
			GameState.forceReset = false;
		}
		enter(109);
		press(109, 0);
		assertTrue(top() instanceof PlayerListScreen);
		assertEquals(16, PlayerListScreen.playerCount);
	}

	@Test
	public void theCalendarsBackReturnsToThePreMatchHub()
	{
		// The pre-match hub (149) -> the calendar (52, scene 52), whose back goes to 149.
		enter(149);
		enter(52);
		assertEquals(52, WidgetUtil.currentScene);
		GameStateProbe.back();
		assertEquals(149, GameState.menuState);
		assertEquals(11, WidgetUtil.currentScene);
	}

	@Test
	public void theSeasonEndsCollectButtonPaysTheLeaguePlacesCoinsAndShowsThem() throws Exception
	{
		// The season end (38, scene 63): its button 9 pays the season's rewards (the league place's
		// coins at least) and shows them (101).
		final int coins = CurrencyStore.getCoins();
		enter(38);
		assertEquals(63, WidgetUtil.currentScene);
		tap(63, 9);
		assertTrue(top() instanceof RewardPopupState);
		assertTrue(CurrencyStore.getCoins() > coins);
	}

	@Test
	public void inTheLowestDivisionTheSeasonRewardsShowNoCupStageAsTheSeasonEndPaysNone() throws Exception
	{
		// A new career is in the lowest division (0), which plays no cup: its season end (38) pays
		// the league place's coins alone, whatever round the cup would have been left in.
		SaveData.auctionIndex = 92;
		final int coins = CurrencyStore.getCoins();
		enter(38);
		tap(63, 9);
		final java.lang.reflect.Method stage = SaveData.class.getDeclaredMethod("getSkillB", int.class, int.class);
		final java.lang.reflect.Method place = SaveData.class.getDeclaredMethod("getSkillA", int.class, int.class);
		stage.setAccessible(true);
		place.setAccessible(true);
		final java.lang.reflect.Method rank = SaveData.class.getDeclaredMethod("findLeagueRank");
		rank.setAccessible(true);
		assertEquals(coins + (int) place.invoke(null, rank.invoke(null), 0), CurrencyStore.getCoins());
		// The rewards screen (37) draws a cup stage's row by the same reader, and leaves it undrawn
		// where it reads below 0 (drawPlacementRewards): no stage of the cup shows a prize there.
		enter(37);
		for (int row = 0; row <= 4; row++)
			assertTrue((int) stage.invoke(null, row, 0) < 0);
	}

	@Test
	public void theSeasonRewardsTableButtonOpensTheTable()
	{
		// The season rewards (37, scene 66): its button 13 leads to the table (40, scene 50).
		enter(37);
		assertEquals(66, WidgetUtil.currentScene);
		tap(66, 13);
		assertEquals(50, WidgetUtil.currentScene);
	}

	@Test
	public void aFacilityUpgradeIsPaidAndOnceDoneItsRewardIsClaimedOnce() throws Exception
	{
		CurrencyStore.addCurrency(0, 1000000 - CurrencyStore.getCoins());
		toTheCareerHub();
		// Career hub -> facilities (89): the physio centre's upgrade button (24) opens its upgrade (110, UpgradeTask).
		press(91, 4);
		assertEquals(89, GameState.menuState);
		pressOn(top(), 24, -1);
		assertTrue(top() instanceof UpgradeTask);
		pressOn(top(), 6, -1);
		final int price = SaveData.boardSprites[1][2].getValue();
		assertEquals(1000000 - price, CurrencyStore.getCoins());
		assertTrue(SaveData.getRankCounterKey(2) != 0);
		assertTrue(top() instanceof FacilityScreen);

		// Time passes the upgrade's end (its hours, two counts each); the facilities screen completes it.
		GameStateProbe.facilityTimePasses(FacilityScreen.getUpgradeHours(2) << 1);
		enter(89);
		GameState.updateScreen();
		assertEquals(1, SaveData.getRankCounter(2));

		// Main menu -> reward track: the physio's row (3) is claimed once.
		enter(5);
		press(5, 2);
		pressOn(top(), 46, -1);
		final int coins = CurrencyStore.getCoins();
		pressOn(top(), 37, -1);
		assertEquals(coins + 1000, CurrencyStore.getCoins());
		assertEquals(1, GameState.getProgress(3));
		assertFalse(GameState.isRewardReady(3));
	}

	@Test
	public void aCareerMadeAfterAWipeHasItsHospitalsFirstStockItsProductionTimeLater()
	{
		// A career that reached day 40 is wiped (the save summary's action 31); the name entry (30)
		// then makes the new career.
		SaveData.auctionIndex = 40;
		GameState.setFlag(true);
		try
		{
			enter(30);
		}
		finally
		{
			GameState.forceReset = false;
		}
		assertEquals(0, SaveData.auctionIndex);
		enter(89);
		assertEquals(0, 255 & GameState.decodeByte(SaveData.flags[5402]));
		// Its hospital's first production (3 counts of the timers' clock at level 0) is in stock that time later.
		GameStateProbe.facilityTimePasses(FacilityScreen.getUpgradeDuration(1));
		enter(89);
		assertEquals(SaveData.getRankGridB(0), 255 & GameState.decodeByte(SaveData.flags[5402]));
	}

	@Test
	public void theFacilitiesCollectButtonsTakeTheStockAndAFullHospitalProducesAgain() throws Exception
	{
		toTheCareerHub();
		// Nine counts of the timers' clock: three productions (3 each at level 0) have filled the
		// hospital and the physio centre (capacity 3), which stopped producing.
		GameStateProbe.facilityTimePasses(9);
		press(91, 4);
		assertEquals(89, GameState.menuState);
		GameState.updateScreen();
		GameState.updateScreen();
		final int full = SaveData.crestSprites[0][6].getValue();
		assertEquals(full, 255 & GameState.decodeByte(SaveData.flags[5402]));
		final int medikits = CurrencyStore.getSlotValue(3);
		final int stamina = CurrencyStore.getSlotValue(4);
		// The hospital's collect (45) takes its stock as medikits, the physio's (19) as stamina.
		pressOn(top(), 45, -1);
		pressOn(top(), 19, -1);
		assertEquals(medikits + full, CurrencyStore.getSlotValue(3));
		assertEquals(stamina + SaveData.boardSprites[0][6].getValue(), CurrencyStore.getSlotValue(4));
		assertEquals(0, 255 & GameState.decodeByte(SaveData.flags[5402]));
		// The hospital's next production is in stock its production time later.
		GameStateProbe.facilityTimePasses(FacilityScreen.getUpgradeDuration(1));
		GameState.updateScreen();
		assertEquals(SaveData.getRankGridB(0), 255 & GameState.decodeByte(SaveData.flags[5402]));
	}

	@Test
	public void aSoldStarterIsReplacedByABenchPlayerOfHisLine() throws Exception
	{
		// The squad's lineup as the squad screens read it.
		SaveData.loadMyTeam();
		// A starter (slot 1 to 10) whose line (SaveData.getSlotTier of his position) has a player on the bench.
		int slot = -1;
		final java.util.List<byte[]> bench = new java.util.ArrayList<byte[]>();
		for (int s = 1; s < 11 && slot < 0; s++)
		{
			final int tier = SaveData.getSlotTier(SaveData.getPlayerRecord(GameState.lineup[0][s])[34]);
			for (int b = 11; b < GameState.lineupSizes[0]; b++)
				if (SaveData.getSlotTier(SaveData.getPlayerRecord(GameState.lineup[0][b])[34]) == tier)
				{
					slot = s;
					bench.add(SaveData.getPlayerRecord(GameState.lineup[0][b]));
				}
		}
		assertTrue(slot > 0);
		final int tier = SaveData.getSlotTier(SaveData.getPlayerRecord(GameState.lineup[0][slot])[34]);
		final int squad = SaveData.getPlayerCount();
		Arrays.fill(SalePopup.rewardCounts, -1);
		SalePopup.rewardCounts[GameState.lineup[0][slot]] = 1;
		final SalePopup popup = new SalePopup(new org.json.JSONObject());
		popup.parentNode = new SceneNode();
		popup.load();
		// Its confirm, layout 94's button 9, the last item.
		popup.currentSequence.focused = (InputEvent) popup.currentSequence.items.lastElement();
		Clock2.event = 5;
		popup.onUpdate();
		assertEquals(squad - 1, SaveData.getPlayerCount());
		final byte[] now = SaveData.getPlayerRecord(GameState.lineup[0][slot]);
		assertEquals(tier, SaveData.getSlotTier(now[34]));
		boolean fromTheBench = false;
		// (Byte 26, the record's own index, moves down with the records after the one sold.)
		now[26] = 0;
		for (final byte[] record : bench)
		{
			record[26] = 0;
			fromTheBench |= Arrays.equals(record, now);
		}
		assertTrue(fromTheBench);
	}

	@Test
	public void aNewSquadHoldsFivePlayersOf16To24SixOf25To30AndFiveOf31To37()
	{
		// The new squad's ePos 1 to 3 (5, 6 and 5 players), which createRecord picks from the database's
		// ages 16..24, 25..30 and 31..37; read where the records keep the age (byte 41).
		final int[] bands = new int[3];
		for (int i = 0; i < 16; i++)
		{
			final int age = GameState.decodeLevel(SaveData.getPlayerRecord(i)[41]);
			bands[age <= 24 ? 0 : age <= 30 ? 1 : 2]++;
		}
		assertArrayEquals(new int[] { 5, 6, 5 }, bands);
	}

	@Test
	public void aNewSquadsPlayersPlayThePositionsOfTheirSlots()
	{
		// createRecord picks each of the 16 from the database's players of the slot's position
		// (IdTables.codeTable; 11 and 13, 12 and 14 count as one) in its grade and age band; with
		// none there it takes any position (a second keeper in midfield).
		for (int squad = 0; squad < 8; squad++)
		{
			SaveData.generateSquad(SaveData.lastLoadSlot);
			for (int i = 0; i < 16; i++)
			{
				final int role = SaveData.getPlayerRecord(i)[34], wanted = IdTables.codeTable[i];
				assertEquals("slot " + i, wanted < 11 ? wanted : 11 + (wanted - 11) % 2, role < 11 ? role : 11 + (role - 11) % 2);
			}
		}
	}

	@Test
	public void aNewYouthListsProspectsAreOfLevels17To20()
	{
		PlayerListScreen.loadRecords();
		final PlayerListScreen list = new PlayerListScreen();
		list.load();
		assertEquals(16, PlayerListScreen.playerCount);
		for (int i = 0; i < 16; i++)
		{
			final int level = GameState.decodeLevel(PlayerListScreen.copyRecord(i)[41]);
			assertTrue("prospect " + i + " level " + level, level >= 17 && level <= 20);
		}
	}
}
