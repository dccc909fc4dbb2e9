package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The career's screens entered from a new career, and the values they read that a new season makes. */
@RunWith(GameTestRunner.class)
public class CareerHubsTest
{
	private static Object get(final String name) throws Exception
	{
		final Field field = SaveData.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void set(final String name, final Object value) throws Exception
	{
		final Field field = SaveData.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The cached team (0..18) the fixture table pairs with the user's (19) in round 1. */
	private static int firstOpponent() throws Exception
	{
		final byte[][] fixtures = (byte[][]) get("adjacency");
		for (int team = 0; team < 19; team++)
			if (fixtures[19][team] == 1 || fixtures[team][19] == 1)
				return team;
		return -1;
	}

	/** A new career's season on the GUI pack, its league's teams built afresh in the team cache. */
	private static void aNewSeasonOnTheGuiPack() throws Exception
	{
		GameStateProbe.loadPacks();
		MathUtil.seedRandom(1);
		Level.initSides();
		SaveData.clearMyTeamSaves();
		java.util.Arrays.fill((JSONObject[]) get("jsonCache"), null);
		SaveData.newGame(false);
		SaveData.loadTeams();
	}

	private final android.app.Activity gameActivity = Clock2.activity;
	private final int tutorialStep = GameState.tutorialStep;

	@Before
	public void records()
	{
		GameStateProbe.hostRecords();
	}

	@After
	public void reset()
	{
		GameStateProbe.endStartedGame(gameActivity);
		GameState.tutorialStep = tutorialStep;
	}

	/**
	 * Past the tutorial, the main menu's back key asks the back key's question (356); its answer
	 * opens the exit screen (76), whose close ends the game: the game activity finishes.
	 */
	@Test
	public void theMainMenusQuitQuestionAnsweredAndTheExitScreenClosedEndTheGame() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			GameState.tutorialStep = RangeTables.rangeRules.length;
			// A first start's main menu asks the consent first: ticked and continued.
			GameStateProbe.enter(5);
			GameStateProbe.tap(81, 10);
			GameStateProbe.tap(81, 7);
			GameStateProbe.enter(5);
			GameStateProbe.back();
			org.junit.Assert.assertTrue(GameState.rootNode.nextNode instanceof PurchasePopup2);
			GameStateProbe.back();
			GameState.updateScreen();
			assertEquals(76, GameState.menuState);
			GameStateProbe.back();
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			org.junit.Assert.assertTrue(((android.app.Activity) game.get()).isFinishing());
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void aNewCareerEntersEachCareerScreenAndItsRoundsResults() throws Exception
	{
		// The game starts (its loader runs once a process: start it afresh, and leave it so for the next start).
		// The name entry (layout 30) makes the career; the team screen's confirm in a new career makes
		// its squad and saves the coins, which fills GameState.saveBuffer with the currency record.
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			// Each state, in the order the tutorial first leads to them from the pre-match hub (149),
			// and its scene: it enters, updates and paints a frame.
			final int[][] states = { { 149, 11 }, { 53, 92 }, { 150, 126 }, { 49, 87 }, { 50, 87 }, { 4, 87 }, { 38, 63 }, { 37, 66 },
					{ 40, 50 }, { 134, 108 }, { 148, 125 }, { 52, 52 }, { 68, 68 }, { 149, 11 } };
			for (final int[] state : states)
			{
				GameState.changeState(state[0]);
				GameStateProbe.drive(2);
				assertEquals("state " + state[0], state[1], WidgetUtil.currentScene);
			}
			// The player screen (46) enters, updates and paints, its hint 9's text in its box (117).
			GameState.changeState(46);
			GameStateProbe.drive(2);
			assertEquals(88, WidgetUtil.currentScene);
			GameState.initUi();
			// Its back leads on to the career hub.
			GameStateProbe.back();
			assertEquals(91, GameState.menuState);
			// A league round is played as a match sets it up (the league teams, the opponent on
			// side 1) and ends it; the round's results list (42), after the match reward, names
			// every team of the division.
			SettingsStore.loadTeams();
			SettingsStore.applyProfile(1, firstOpponent());
			SaveData.applyMoveResult(1, 0, 0, false);
			// The match reward (105) pays the round and shows its item; its button goes on to 42.
			GameState.changeState(105);
			GameStateProbe.drive(2);
			assertEquals(18, WidgetUtil.currentScene);
			// Its button (48) goes there, which enters, updates and paints a frame (its rows' names and
			// scores are texts; the button tapped is no item of its scene).
			GameStateProbe.tap(18, 48);
			GameStateProbe.drive(2);
			assertEquals(42, GameState.menuState);
			assertEquals(57, WidgetUtil.currentScene);
			final Method label = SaveData.class.getDeclaredMethod("getRankLabel", int.class);
			label.setAccessible(true);
			for (int team = 0; team < 19; team++)
				assertNotNull("team " + team, label.invoke(null, team));
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	/** A finger goes down or up on the scene's element (10 in from its corner) on the game's view, as the device sends it; then a frame. */
	private static void touch(final android.app.Activity game, final int action, final int scene, final int element)
	{
		final short[] box = WidgetUtil.elementData[scene][element];
		final float x = (box[2] + 10) * javax.microedition.lcdui.d.scaleX + javax.microedition.lcdui.d.viewX;
		final float y = (box[3] + 10) * javax.microedition.lcdui.d.scaleY + javax.microedition.lcdui.d.viewY;
		game.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
		GameStateProbe.drive(1);
	}

	/** A new career's game (its random seeded) on the player screen (46). */
	private static org.robolectric.android.controller.ActivityController<?> onThePlayerScreen() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		MathUtil.seedRandom(1);
		SaveData.resetAndReload();
		GameState.changeState(46);
		GameStateProbe.drive(2);
		return game;
	}

	/** A finger down and up on the scene's element (touch). */
	private static void tap(final android.app.Activity game, final int scene, final int element)
	{
		touch(game, android.view.MotionEvent.ACTION_DOWN, scene, element);
		touch(game, android.view.MotionEvent.ACTION_UP, scene, element);
	}

	@Test
	public void theCareerHubTakesNoItemATapLeftTakenOnThePlayerScreen() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = onThePlayerScreen();
		try
		{
			final android.app.Activity activity = (android.app.Activity) game.get();
			// On the player screen (46) a tap on its list's first row (45) takes the row, which stays
			// taken while no touch comes.
			tap(activity, 88, 45);
			GameStateProbe.drive(1);
			assertEquals(45, GameState.selectedItem.id);
			// Its back key leads on to the career hub (91), whose frames take no item of the screen left.
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			GameStateProbe.drive(2);
			assertEquals(91, GameStateProbe.scene());
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theCoinBarOverThePlayerScreenAndTheMainMenuDrawsTheCoinsHeld() throws Exception
	{
		for (final int state : new int[] { 46, 5 })
			theCoinBarDrawsTheCoinsHeldOn(state);
	}

	private static void theCoinBarDrawsTheCoinsHeldOn(final int state) throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = onThePlayerScreen();
		try
		{
			// The main menu, past the tutorial, once the consent is ticked and continued (a first start's menu asks it first).
			if (state == 5)
			{
				GameState.tutorialStep = RangeTables.rangeRules.length;
				GameStateProbe.enter(5);
				GameStateProbe.tap(81, 10);
				GameStateProbe.tap(81, 7);
				GameStateProbe.enter(5);
				assertEquals(5, GameState.menuState);
			}
			// The coin bar over the state's scene draws the coins held (its text 12, a box of the
			// placeholder font, six indices, for each char): from 7 to 7,000 its count, once it has
			// caught up, draws four boxes more.
			CurrencyStore.setSlotValue(7);
			GameStateProbe.drive(60);
			final int before = GameStateProbe.drawnIndices();
			CurrencyStore.setSlotValue(7000);
			GameStateProbe.drive(60);
			assertEquals(before + 4 * 6, GameStateProbe.drawnIndices());
		}
		finally
		{
			GameStateProbe.noCoins();
			game.pause().stop().destroy();
		}
	}

	/** The player screen's first row after the top whose player is below his cap (70), who can be trained. */
	private static int aRowBelowTheCap() throws Exception
	{
		final int[] order = (int[]) get("cellFlagsA");
		int row = 1;
		while (SaveData.computeValue(SaveData.getPlayerRecord(order[row]), -1) >= 70)
			row++;
		return row;
	}

	/** The player screen's type button 78 picks type 1, then its train button (108) spends a point on the player shown. */
	private static void trainTypeOne(final android.app.Activity activity)
	{
		for (final int button : new int[] { 78, 108 })
		{
			tap(activity, 88, button);
			GameStateProbe.drive(2);
		}
	}

	@Test
	public void onTheTutorialsTrainingRowThePlayerScreenLeadsOnToTheCareerHubsTipOnceATrainingIsDone() throws Exception
	{
		// Row 13 ({2, 46, 91}) waits on the player screen (46): a training there moves it on to row
		// 14 ({2, 91, 146}), whose tip the back key's way to the career hub (91) opens.
		GameState.tutorialStep = 13;
		final org.robolectric.android.controller.ActivityController<?> game = onThePlayerScreen();
		try
		{
			final android.app.Activity activity = (android.app.Activity) game.get();
			tap(activity, 88, 45 + aRowBelowTheCap());
			trainTypeOne(activity);
			assertEquals(14, GameState.tutorialStep);
			activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			GameStateProbe.drive(2);
			assertEquals(91, GameState.menuState);
			assertEquals(14, GameState.tutorialStep);
			org.junit.Assert.assertTrue(GameStateProbe.top() instanceof TutorialTipScreen);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void aRowPickedOnThePlayerScreenIsTrainedOnTheSkillsOfTheTypePicked() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = onThePlayerScreen();
		try
		{
			final android.app.Activity activity = (android.app.Activity) game.get();
			// The player screen (46) lists the squad in its order, the first row's player shown; a
			// tap on a later row (45..49) whose player is below his cap (70) shows him.
			final int[] order = (int[]) get("cellFlagsA");
			final int row = aRowBelowTheCap();
			final byte[] before = SaveData.getPlayerRecord(order[row]);
			tap(activity, 88, 45 + row);
			assertArrayEquals(java.util.Arrays.copyOf(before, 105), (byte[]) get("slotData"));
			// The type button 78 picks type 1, then the train button (108) spends a point on him.
			final int points = SaveData.getFreeAgentCount();
			trainTypeOne(activity);
			assertEquals(points - 1, SaveData.getFreeAgentCount());
			// Only type 1's skills (bytes 16 to 18, computeSkill's value 1) and their progress
			// (words 4 to 6, bytes 59 to 64) have moved on.
			final byte[] after = SaveData.getPlayerRecord(order[row]);
			int changed = 0;
			for (int i = 0; i < 105; i++)
				if (before[i] != after[i])
				{
					assertEquals("byte " + i, true, i >= 16 && i <= 18 || i >= 59 && i <= 64);
					changed++;
				}
			assertNotEquals(0, changed);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void aDraggedPlayerListDrawsTheRowsItsTapsPick() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = onThePlayerScreen();
		try
		{
			final android.app.Activity activity = (android.app.Activity) game.get();
			// The player screen's list (50, five rows in view) of the squad of 16, dragged three rows:
			// its last row (49) takes the eighth player, who alone is up for sale (byte 96).
			final int[] order = (int[]) get("cellFlagsA");
			SaveData.flags[2118 + order[7] * 105 + 96] = 1;
			WidgetUtil.elementData[88][50][10] = 3;
			GameStateProbe.drive(1);
			tap(activity, 88, 49);
			assertArrayEquals(java.util.Arrays.copyOf(SaveData.getPlayerRecord(order[7]), 105), (byte[]) get("slotData"));
			// The frame draws his row: drawing it works out his sale's time left (statusText).
			GameState.statusText = null;
			GameStateProbe.drive(1);
			assertEquals("0 weeks", GameState.statusText);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theFacilitiesPaintAnUpgradesTimeLeftBesideItsIcon() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			CurrencyStore.addCurrency(0, 1000000 - CurrencyStore.getCoins());
			// The facilities (89): the physio centre's upgrade (24 opens UpgradeTask, whose 6 pays it).
			GameState.changeState(89);
			GameStateProbe.drive(2);
			GameStateProbe.pressOn(GameStateProbe.top(), 24, -1);
			GameStateProbe.pressOn(GameStateProbe.top(), 6, -1);
			assertNotEquals(0, SaveData.getRankCounterKey(2));
			// The screen paints the upgrade's time left (label 30) with its icon (31) moved beside it.
			final short[] icon = WidgetUtil.elementData[89][31].clone();
			GameStateProbe.drive(2);
			assertNotEquals(java.util.Arrays.toString(icon), java.util.Arrays.toString(WidgetUtil.elementData[89][31]));
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theAfterMatchListOfACareerJustMadePaintsItsSquad() throws Exception
	{
		// A career made as the first start makes it (the name entry, then the other hub, 163, which
		// the team edit's back returns to without reading the team): the first day's play leads to the
		// after-match list (108), which paints the squad's cards.
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			GameState.changeState(108);
			GameStateProbe.drive(2);
			assertEquals(108, GameState.menuState);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	/** A player with all 21 badges (record bytes 28 to 30): his card, painted, lists the ten it has rows for (elements 95 to 114). */
	@Test
	public void aCardPaintsTheTenBadgesItHasRowsFor() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			GameState.tutorialStep = RangeTables.rangeRules.length;
			for (int i = 0; i < SaveData.getPlayerCount(); i++)
				System.arraycopy(new byte[] { -1, -1, 31 }, 0, SaveData.flags, 2118 + i * 105 + 28, 3);
			// The squad list's first detail row (SquadCardTest) opens his card.
			SaveData.selectSlot(0);
			GameStateProbe.drive(2);
			assertEquals(86, GameStateProbe.scene());
			assertEquals(2168 + 9, SaveData.itemLevels[9]);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void inTheTutorialsCardRowTheCardOpenedFromTheScoutListPaints() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			SettingsStore.flagSet = true;
			// Row 5 ({4, 54, 149}): the scout list's row opens the card, whose frame paints the row's elements 191 to 193.
			GameState.tutorialStep = 5;
			enter(53);
			GameStateProbe.touch(44);
			assertEquals(54, GameState.menuState);
			GameStateProbe.drive(1);
			assertEquals(86, GameStateProbe.scene());
		}
		finally
		{
			SettingsStore.flagSet = false;
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theRewardTracksRow4OpensThePlayerScreenBeforeTheTeamScreenWasShown() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			// The consent given, the tutorial over, nothing reached on the track.
			SettingsStore.flagSet = true;
			GameState.tutorialStep = RangeTables.rangeRules.length;
			GameStateProbe.freshRewardTrack();
			// The main menu's reward track: its row 4 (button 38) is earned on the player screen (46).
			enter(5);
			GameStateProbe.press(5, 2);
			GameStateProbe.pressOn(GameState.rootNode, 38, -1);
			assertEquals(46, GameState.menuState);
			assertEquals(88, WidgetUtil.currentScene);
		}
		finally
		{
			SettingsStore.flagSet = false;
			game.pause().stop().destroy();
		}
	}

	@Test
	public void aNewCareersSquadIsMadeFromItsNameSource() throws Exception
	{
		MathUtil.seedRandom(1);
		Level.initSides();
		SaveData.newGame(false);
		SaveData.lastLoadSlot = 18;
		SaveData.resetAndReload();
		// 8 to 12 of the 16 players are of the career's name source: their card frame (record
		// bytes 47 and 48, 4096 + the source) is it; every player has a name and a frame.
		int ofSource = 0;
		for (int i = 0; i < 16; i++)
		{
			final byte[] player = SaveData.getPlayerRecord(i);
			if (SaveData.readSlotIndex(player) == 18)
				ofSource++;
			assertNotEquals(-4096, SaveData.readSlotIndex(player));
			assertNotEquals("", SaveData.readStringSlot(i).trim());
		}
		assertEquals(true, ofSource >= 8 && ofSource <= 12);
	}

	@Test
	public void aNewSeasonsBoardNamesTheFirstRoundsOpponent() throws Exception
	{
		aNewSeasonOnTheGuiPack();
		// Day 2 is the first league round; the board (52) labels it with its opponent's name.
		enter(52);
		final int id = ((JSONObject[]) get("jsonCache"))[firstOpponent()].getInt("id");
		assertNotEquals("", GameState.getTeamName(id));
		assertEquals(GameState.getTeamName(id), ((String[]) get("itemLabels"))[2]);
	}

	/** The season's transition (157) closes a finished season as its frames run out: a new season from its first day, its count one more, then 43. */
	@Test
	public void theSeasonsTransitionClosesTheSeasonAndGoesOn() throws Exception
	{
		aNewSeasonOnTheGuiPack();
		SaveData.auctionIndex = 92;
		final int seasons = (Integer) get("seasonCount");
		enter(157);
		org.junit.Assert.assertTrue(GameState.rootNode instanceof TimedTransitionScreen);
		for (int i = 0; i < 30 && GameState.menuState == 157; i++)
			GameState.updateScreen();
		assertEquals(43, GameState.menuState);
		assertEquals(seasons + 1, get("seasonCount"));
		org.junit.Assert.assertFalse(SaveData.isSeasonOver());
	}

	@Test
	public void aSeasonReadBackHasTheTableOfItsResults() throws Exception
	{
		aNewSeasonOnTheGuiPack();
		// The first league round (day 2) won 2-0 is saved with the season; a run that starts
		// afresh has no table.
		SaveData.auctionIndex = 2;
		SaveData.applyMoveResult(2, 0, 0, false);
		set("counterFields", new ObfuscatedInt[20][5]);
		SaveData.loadSeason();
		final ObfuscatedInt[][] table = (ObfuscatedInt[][]) get("counterFields");
		// The user's team (19): one win, goal difference 2.
		assertEquals(1, table[19][0].getValue());
		assertEquals(2, table[19][3].getValue());
	}

	@Test
	public void theHubsStrengthIsEachSidesOwnStarters()
	{
		GameState.loadFormationData();
		Level.initSides();
		// Both sides in one formation (getTeamStrength weighs each starter for his slot's role in it): a match before may have left side 0 in its own.
		GameState.teamFormations[0] = GameState.teamFormations[1] = 0;
		GameState.loadTeamIntoSlot(0, 21, 1);
		GameState.loadTeamIntoSlot(1, 21, 1);
		assertEquals(SaveData.getTeamStrength(0), SaveData.getTeamStrength(1));
		GameState.loadTeamIntoSlot(1, 45, 1);
		assertNotEquals(SaveData.getTeamStrength(0), SaveData.getTeamStrength(1));
	}

	/** A new career's game, the pre-match hub (149) past the tutorial, and its line-up button (13): the line-up's eleven (its button 61). */
	private static org.robolectric.android.controller.ActivityController<?> onTheEleven() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		enter(149);
		GameStateProbe.press(11, 13);
		assertEquals(146, GameState.menuState);
		GameStateProbe.tap(65, 61);
		GameState.updateScreen();
		assertEquals(65, GameState.menuState);
		return game;
	}

	@Test
	public void twoRowsOfTheLineUpsElevenChangePlacesAndItsConfirmKeepsThem() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = onTheEleven();
		try
		{
			final byte first = GameState.lineup[0][0], bench = GameState.lineup[0][12];
			GameStateProbe.tap(65, 0);
			GameStateProbe.tap(65, 12);
			assertEquals(bench, GameState.lineup[0][0]);
			assertEquals(first, GameState.lineup[0][12]);
			// The confirm keeps it in the career (the squad order at 5268) and returns to the line-up,
			// whose back returns to the hub it was opened from.
			GameStateProbe.tap(65, 60);
			GameState.updateScreen();
			assertEquals(146, GameState.menuState);
			assertEquals(bench, GameState.loadRecord("GAME_save_myTeam")[3 + 5268]);
			GameStateProbe.back();
			assertEquals(149, GameState.menuState);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theElevensConfirmIsRefusedWhileABannedPlayerStartsAndItsBackPutsTheKeptLineUpBack() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = onTheEleven();
		try
		{
			GameState.addBanLength(0, GameState.lineup[0][3], 1);
			GameState.changeState(65);
			GameState.updateScreen();
			final byte first = GameState.lineup[0][0];
			GameStateProbe.tap(65, 0);
			GameStateProbe.tap(65, 12);
			GameStateProbe.tap(65, 60);
			GameState.updateScreen();
			assertEquals(65, GameState.menuState);
			GameStateProbe.back();
			assertEquals(146, GameState.menuState);
			assertEquals(first, GameState.lineup[0][0]);
		}
		finally
		{
			java.util.Arrays.fill(GameState.banLengths[0], (byte) 0);
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theTutorialLeadsFromTheCareerHubThroughTheLineUpsTipToTheElevensTwoTips() throws Exception
	{
		// Row 14 ({2, 91, 146}): the career hub's tip leads to the line-up, whose row 15 tip leads
		// to the eleven, where rows 16 and 17 show their tips one after the other.
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			GameState.tutorialStep = 14;
			enter(91);
			for (final int[] row : new int[][] { { 146, 15 }, { 65, 16 }, { 65, 17 }, { 65, 18 } })
			{
				org.junit.Assert.assertTrue(GameStateProbe.top() instanceof TutorialTipScreen);
				GameStateProbe.back();
				GameState.updateScreen();
				assertEquals(row[0], GameState.menuState);
				assertEquals(row[1], GameState.tutorialStep);
			}
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theScoutSearchsButtonsPickAPositionAndGoOnToTheListOfThePlayersFound() throws Exception
	{
		// The scout list's (53) search button (40) opens the search (layout 130): a position (its
		// button 37), then next (101) through the levels and the mode, lists the players found.
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			GameState.tutorialStep = RangeTables.rangeRules.length;
			enter(53);
			GameStateProbe.tap(92, 40);
			org.junit.Assert.assertTrue(GameStateProbe.top() instanceof TeamFormationScreen);
			for (final int button : new int[] { 37, 101, 101, 101 })
				GameStateProbe.tap(130, button);
			org.junit.Assert.assertTrue(SaveData.levelTotal > 0);
			assertEquals(92, GameStateProbe.scene());
		}
		finally
		{
			SaveData.levelTotal = 0;
			game.pause().stop().destroy();
		}
	}
}
