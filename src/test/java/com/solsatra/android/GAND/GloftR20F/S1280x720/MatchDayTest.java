package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The match day in the career, as far as the code joins it: the pre-match hub (149)
 * and its button 13, which the tutorial unlocks at its row 18 and which goes to 146 (no screen),
 * the day's opponent put on side 1 by the table's match-day button, the match set-up (33) and its
 * simulate option (37), the simulated match (12, MatchResultTransition through MatchSimulator) and
 * the state it goes on to (128), which outside a challenge goes on to the match reward (105), the
 * round's results (42) and back to the hub. The hub's play button on a league day opens 33, whose
 * play runs the live match, which at full time goes on to 128 as well.
 */
@RunWith(GameTestRunner.class)
public class MatchDayTest
{
	@Before
	public void aNewCareerOnTheGuiPack() throws Exception
	{
		GameStateProbe.rememberShown();
		// The division grid as a process starts with it, drawn by the new career (not by an earlier test's start, whose draws are unseeded).
		SaveData.defaultGrid = GameState.createGrid(3, 20, -1);
		GameStateProbe.newCareer();
		// The league's teams are built afresh (not those an earlier test built with its own draws).
		java.util.Arrays.fill(teamCache(), null);
		// The team screen's confirm in a new career makes its squad.
		SaveData.resetAndReload();
		// The league's teams in the team cache, as a career's load reads them (built where missing).
		SaveData.loadTeams();
		// Past the tutorial rows that hold the hubs' buttons (as HubsTest).
		GameState.tutorialStep = 18;
	}

	@After
	public void reset()
	{
		GameStateProbe.endCareer();
		GameState.matchDone = false;
		GameFlags.inChallenge = false;
		GameState.currentChallenge = -1;
		GameState.challengeStars = null;
	}

	/** The league's teams in SaveData's team cache (jsonCache), by their place in it. */
	private static org.json.JSONObject[] teamCache() throws Exception
	{
		final java.lang.reflect.Field teams = SaveData.class.getDeclaredField("jsonCache");
		teams.setAccessible(true);
		return (org.json.JSONObject[]) teams.get(null);
	}

	/** A touch released on the node screen's item element, then a frame with none. */
	private static void tapOn(final SceneNode node, final int element) throws Exception
	{
		InputEvent item = null;
		for (final Object o : node.currentSequence.items)
			if (o != null && ((InputEvent) o).id == element)
				item = (InputEvent) o;
		GameStateProbe.releaseOn(item);
		GameState.updateScreen();
	}

	/**
	 * The pre-match hub, then the table's match-day button (its element 6): the day's opponent, a
	 * built-in team, goes on side 1; the user's squad is on side 0 as the game's loader puts it at
	 * start (StartupTask: SaveData.loadMyTeam).
	 */
	private static void theDaysSidesFromThePreMatchHub()
	{
		enter(5);
		press(5, 0);
		assertEquals(149, GameState.menuState);
		enter(40);
		touch(6);
		SaveData.loadMyTeam();
		assertEquals(16, GameState.squadSizes[1]);
	}

	/** The set-up's simulate option, then the simulated match's frames: it simulates once its 70 ticks have passed. */
	private static void simulate() throws Exception
	{
		enter(33);
		assertTrue(GameState.rootNode instanceof MatchTypeSelectionState);
		tapOn(GameState.rootNode, 37);
		assertTrue(GameState.rootNode instanceof MatchResultTransition);
		// The frame that simulates switches to the next state (the frame after would enter it).
		for (int i = 0; i <= 71 && GameState.menuState == 12; i++)
			GameState.updateScreen();
	}

	/** The simulated match entered as the set-up's simulate goes to it, the random generator at seed; its frames to the day's result (128). */
	private static void simulateWithSeed(final int seed)
	{
		MathUtil.seedRandom(seed);
		enter(12);
		for (int i = 0; i <= 71 && GameState.menuState == 12; i++)
			GameState.updateScreen();
		assertEquals(128, GameState.menuState);
	}

	@Test
	public void aRedCardInASimulatedMatchBansItsPlayerForTheNextMatchOnly()
	{
		// The button draws its opponent at random: from a seeded generator, as the matches below are.
		MathUtil.seedRandom(1);
		theDaysSidesFromThePreMatchHub();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		// The process's tallies of the user's red cards and injuries (at most 4 each) as at its start.
		SaveData.redCardCount = SaveData.injuryCount = 0;
		// The first match (seeds from 0; the sides' players follow the league earlier tests left) in
		// which a player of the user's is sent off bans him for one match.
		int seed = 0;
		int player = -1;
		while (player < 0 && seed < 40)
		{
			simulateWithSeed(seed++);
			for (int p = 0; p < GameState.squadSizes[0]; p++)
				if (GameState.getBanLength(0, p) == 1)
					player = p;
		}
		assertTrue(player >= 0);
		// He serves it in the next match and, in the first after it with no card of the user's, is free.
		simulateWithSeed(seed++);
		assertEquals(0, GameState.getBanLength(0, player));
		do
			simulateWithSeed(seed++);
		while (SaveData.lastRedCardCount != 0 && seed < 80);
		assertEquals(0, SaveData.lastRedCardCount);
		assertEquals(0, GameState.getBanLength(0, player));
	}

	@Test
	public void theSquadsFitnessAfterASimulatedMatchIsLoadedBackAtTheNextStart()
	{
		theDaysSidesFromThePreMatchHub();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		simulateWithSeed(2);
		// The match's end stored each player's fitness in the career's record (bytes 5298..5327).
		final byte striker = GameState.lineup[0][10];
		final byte stored = SaveData.flags[5298 + striker];
		assertTrue(stored > 0);
		// The start makes the sides anew and loads the saved team on side 0 (StartupTask).
		Level.initSides();
		SaveData.loadMyTeam();
		assertEquals(stored, Level.sides[0].condition[striker]);
	}

	@Test
	public void theSkillsASimulatedLeagueDayRaisedAreLoadedBackAtTheNextStart()
	{
		theDaysSidesFromThePreMatchHub();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		simulateWithSeed(2);
		// The day's result (128) moves the squad's skills on (SaveData.applyMoveResult) and opens its reward.
		GameState.updateScreen();
		assertEquals(105, GameState.menuState);
		final byte[] squad = java.util.Arrays.copyOf(GameState.squadData, 3150);
		assertFalse(java.util.Arrays.equals(squad, java.util.Arrays.copyOf(GameState.squadBackup, 3150)));
		// The start makes the sides anew and loads the saved team on side 0 (StartupTask).
		Level.initSides();
		SaveData.loadMyTeam();
		assertTrue(java.util.Arrays.equals(squad, java.util.Arrays.copyOf(GameState.squadData, 3150)));
	}

	/**
	 * The simulated match entered as the set-up's simulate goes to it, to its reward (105); the day's
	 * result, as recorded for the round's results (SaveData.dataBlocks: the user's league team is 19),
	 * went to the team that played on side 1: its starters, its goals.
	 */
	private static void simulateAndCheckTheRecordedOpponentPlayed() throws Exception
	{
		enter(12);
		for (int i = 0; i <= 72 && GameState.menuState == 12; i++)
			GameState.updateScreen();
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(105, GameState.menuState);
		final java.lang.reflect.Field results = SaveData.class.getDeclaredField("dataBlocks");
		results.setAccessible(true);
		int opponent = -1, goals = -1;
		for (final byte[] row : (byte[][]) results.get(null))
			for (int at = 0; at <= 2; at += 2)
				if (row[at] == 19)
				{
					opponent = row[2 - at];
					goals = row[3 - at];
				}
		final org.json.JSONObject record = teamCache()[opponent];
		final int team = record.getInt("id");
		for (int n = 0; n < 11; n++)
			assertEquals(GameState.getRosterName(team, n), GameState.playerNames[1][n]);
		// It plays with its players' skills, at the target its record gives or, with none (-1), its own.
		assertTrue(GameState.getTeamValue(1) > 0);
		assertEquals(goals, Level.sides[1].score.getValue());
	}

	@Test
	public void twoLeagueRoundsInARowArePlayedAgainstTheirFixturesOpponentsAndARedCardsBanDoesNotStopTheSecond() throws Exception
	{
		// The squad made at a known seed, as the red card below falls by it.
		MathUtil.seedRandom(1);
		SaveData.resetAndReload();
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		// No day's opponent drawn yet in the process (drawTeamSlot keeps the one of its day).
		SaveData.cachedVersion = -1;
		SaveData.redCardCount = 0;
		// The first league round (day 2) from the pre-match hub: its play opens the set-up.
		SaveData.auctionIndex = 2;
		enter(5);
		press(5, 0);
		// The hub shows the day's opponent as it is entered.
		final String shown = GameState.teamNames[1];
		press(11, 62);
		assertEquals(33, GameState.menuState);
		// At seed 8 the starter of lineup slot 5 is sent off, banned for one match.
		MathUtil.seedRandom(8);
		simulateAndCheckTheRecordedOpponentPlayed();
		assertEquals(shown, GameState.teamNames[1]);
		final byte player = GameState.lineup[0][5];
		assertEquals(1, GameState.getBanLength(0, player));
		// The round's results lead back to the hub; day 3 has no match (its play goes to the
		// after-match list, 108), and the next round (day 4) is played from the other hub.
		press(18, 48);
		press(57, 6);
		assertEquals(149, GameState.menuState);
		press(11, 62);
		assertEquals(4, SaveData.auctionIndex);
		// The ban does not stop the next round's play, whose match serves it.
		enter(5);
		press(5, 1);
		press(123, 14);
		assertEquals(33, GameState.menuState);
		simulateAndCheckTheRecordedOpponentPlayed();
		assertEquals(0, GameState.getBanLength(0, player));
	}

	@Test
	public void aLeagueDayBeforeTheFirstCupDayLeavesTheCupsFirstRoundToIt() throws Exception
	{
		final Object[] league = theLeague();
		try
		{
			// Day 18, the league round before the first cup day (19), is played from the hub's play button.
			inTheCupsDivisionWithTheCupDrawn();
			press(11, 62);
			assertEquals(33, GameState.menuState);
			simulateWithSeed(1);
			// The day's result is recorded as its reward opens.
			GameState.updateScreen();
			GameState.updateScreen();
			assertEquals(105, GameState.menuState);
			// The user is still in the cup: no tie of its first round was played and nobody went on.
			for (int tie = 0; tie < 8; tie++)
				assertEquals(0, SaveData.pairTable[tie][1] + SaveData.pairTable[tie][3]);
			assertEquals(0, SaveData.pairTable[8][0]);
		}
		finally
		{
			theLeagueBack(league);
		}
	}

	/**
	 * The division grid and the league's cached teams as the test found them: a new career keeps
	 * both (newGame clears neither), so the division-1 teams a rollover reads would be the next
	 * test's league.
	 */
	private static Object[] theLeague() throws Exception
	{
		final int[][] grid = new int[3][];
		for (int division = 0; division < 3; division++)
			grid[division] = SaveData.defaultGrid[division].clone();
		return new Object[] { grid, teamCache().clone() };
	}

	private static void theLeagueBack(final Object[] league) throws Exception
	{
		for (int division = 0; division < 3; division++)
			SaveData.defaultGrid[division] = ((int[][]) league[0])[division];
		final org.json.JSONObject[] cache = teamCache();
		System.arraycopy(league[1], 0, cache, 0, cache.length);
	}

	/**
	 * The career's first season ends at the top of the lowest division (the rollover puts it in
	 * division 1, which plays the cup; the next start reads its teams), and the pre-match hub is
	 * entered on day 18, the league round before the first cup day: it draws the cup.
	 */
	/**
	 * The season ends with the user's team (19 in the table's order) at the place (0 the top), the
	 * next start reads the new division's teams, and the pre-match hub entered on day 18 draws the cup.
	 */
	private static void theSeasonEndsWithTheUserAtAndTheHubDrawsTheCup(final int place)
	{
		SaveData.auctionIndex = SaveData.getSeasonLength();
		for (int i = 0; i < 20; i++)
			SaveData.rankOrder[i] = i == place ? 19 : i < place ? i : i - 1;
		SaveData.endSeason();
		SaveData.loadTeams();
		SaveData.auctionIndex = 18;
		enter(5);
		press(5, 0);
		assertTrue(SaveData.pairTable[0][0] != 0);
	}

	private static void inTheCupsDivisionWithTheCupDrawn()
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		enter(5);
		press(5, 0);
		theSeasonEndsWithTheUserAtAndTheHubDrawsTheCup(0);
	}

	@Test
	public void onACupDayThePreMatchHubHasTheUsersCupOpponentOnSide1() throws Exception
	{
		final Object[] league = theLeague();
		try
		{
			inTheCupsDivisionWithTheCupDrawn();
			// The user (-1) and his first round's opponent, a built-in team by its id: one whose id db.txt
			// numbers below 19, the count of the league's cached teams (the drawn one depends on the league
			// the tests before left: team 8 takes its place).
			final int opponent = 8;
			for (int tie = 0; tie < 8; tie++)
				for (int k = 0; k <= 2; k += 2)
					if (SaveData.pairTable[tie][2 - k] == -1)
						SaveData.pairTable[tie][k] = (short) opponent;
			// Day 19, the cup day: the hub entered puts that team on side 1, by its name and its players.
			SaveData.auctionIndex = 19;
			enter(5);
			press(5, 0);
			assertEquals(GameState.getTeamName(opponent), GameState.teamNames[1]);
			assertEquals(opponent, GameState.slotKeys[1]);
		}
		finally
		{
			theLeagueBack(league);
		}
	}

	@Test
	public void theHubThatDrawsTheCupHasTheDaysLeagueOpponentOnSide1() throws Exception
	{
		final Object[] league = theLeague();
		try
		{
			// Day 18's hub draws the cup, which weighs each drawn team on side 1; the side it shows is
			// the league round's opponent all the same, its fixture's team.
			inTheCupsDivisionWithTheCupDrawn();
			final java.lang.reflect.Method fixture = SaveData.class.getDeclaredMethod("currentBranch");
			fixture.setAccessible(true);
			assertEquals(teamCache()[(int) fixture.invoke(null)].getInt("id"), GameState.slotKeys[1]);
		}
		finally
		{
			theLeagueBack(league);
		}
	}

	@Test
	public void aNewSeasonsCupIsDrawnAnewWithNoResultOfTheLastOnes() throws Exception
	{
		final Object[] league = theLeague();
		try
		{
			inTheCupsDivisionWithTheCupDrawn();
			// The first cup day (19) played from the hub: its ties have their scores.
			SaveData.auctionIndex = 19;
			enter(5);
			press(5, 0);
			press(11, 62);
			simulateWithSeed(1);
			GameState.updateScreen();
			GameState.updateScreen();
			assertEquals(105, GameState.menuState);
			assertTrue(SaveData.pairTable[0][1] + SaveData.pairTable[0][3] > 0);
			// The season ends mid-table in division 1; the next season's hub on day 18 draws a new cup.
			theSeasonEndsWithTheUserAtAndTheHubDrawsTheCup(10);
			for (int tie = 0; tie < 8; tie++)
				assertEquals(0, SaveData.pairTable[tie][1] + SaveData.pairTable[tie][3]);
			assertEquals(0, SaveData.pairTable[8][0]);
		}
		finally
		{
			theLeagueBack(league);
		}
	}

	/** The user's tie on the cup day: the hub's play, the set-up's simulate at seed, the day's result recorded as its reward opens; whether he won it. */
	private static boolean theUsersCupTieWithSeed(final int day, final int seed)
	{
		SaveData.auctionIndex = day;
		enter(5);
		press(5, 0);
		press(11, 62);
		simulateWithSeed(seed);
		final boolean won = Level.sides[Level.playerIdx].score.getValue() > Level.sides[Level.opponentIdx].score.getValue();
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(105, GameState.menuState);
		return won;
	}

	@Test
	public void theSeasonEndShowsTheCupRoundTheUserWentOutIn() throws Exception
	{
		final Object[] league = theLeague();
		try
		{
			inTheCupsDivisionWithTheCupDrawn();
			// The user's first round (day 19) against team 8 (as above), which at seed 6 he wins; then
			// the cup's days while he is in it.
			for (int tie = 0; tie < 8; tie++)
				for (int k = 0; k <= 2; k += 2)
					if (SaveData.pairTable[tie][2 - k] == -1)
						SaveData.pairTable[tie][k] = (short) 8;
			assertTrue(theUsersCupTieWithSeed(19, 6));
			int round = 1;
			while (round < 4 && theUsersCupTieWithSeed(19 + 18 * round, 0))
				round++;
			// The season end (38, from day 92) names the round he went out in (text 398 + 3 - round)
			// or his cup win (397): applyMoveResult records the round as lostRound, which the season
			// end reads as cashBalance.
			SaveData.auctionIndex = SaveData.getSeasonLength();
			enter(38);
			final java.lang.reflect.Field text = SaveData.class.getDeclaredField("lastTouchY");
			text.setAccessible(true);
			assertEquals(round < 4 ? 401 - round : 397, text.getInt(null));
		}
		finally
		{
			theLeagueBack(league);
		}
	}

	@Test
	public void afterALeagueRoundTheTablesRowsNameTheTeamsWhoseFiguresAndBadgesTheyShow() throws Exception
	{
		theCareerOnItsFirstLeagueRound();
		press(5, 0);
		press(11, 62);
		simulateWithSeed(4);
		GameState.updateScreen();
		GameState.updateScreen();
		press(18, 48);
		enter(40);
		// Each row draws the name (getRankName) and the badge (jsonCache) of the league's team it ranks there.
		for (int row = 0; row < 20; row++)
			if (SaveData.rankOrder[row] != 19)
				assertEquals(GameState.getTeamText(teamCache()[SaveData.rankOrder[row]].getInt("id"), 9), SaveData.getRankName(SaveData.rankOrder[row]));
	}

	@Test
	public void thePreMatchHubsButton13IsLockedBeforeTheTutorialsRow18AndFromItGoesTo146()
	{
		enter(5);
		press(5, 0);
		assertEquals(149, GameState.menuState);
		GameState.tutorialStep = 17;
		press(11, 13);
		assertEquals(149, GameState.menuState);
		// The message (3250) is closed as the hub is entered again.
		enter(149);
		GameState.tutorialStep = 18;
		press(11, 13);
		assertEquals(146, GameState.menuState);
	}

	@Test
	public void theTutorialsMatchDayIsSimulatedThreeNilItsRewardCreditedOnceAndItGoesBackToTheHub() throws Exception
	{
		theDaysSidesFromThePreMatchHub();
		// The row before the match reward's (105): the set-up offers its simulate option only.
		GameState.tutorialStep = 17;
		simulate();
		assertEquals(128, GameState.menuState);
		assertTrue(GameState.matchDone);
		assertEquals(3, Level.sides[0].score.getValue());
		assertEquals(0, Level.sides[1].score.getValue());
		final int coins = CurrencyStore.getCoins();
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(105, GameState.menuState);
		// The lowest division's chosen amounts for a 3-0 win: 9 (always) 1000000, 3 (by three) 2000000,
		// 5 (three goals) 600000, 7 (none conceded) 500000.
		assertEquals(coins + 4100000, CurrencyStore.getCoins());
		// The career's first day plays no league round (kind 3): no round's results to show.
		final int day = SaveData.auctionIndex;
		press(18, 48);
		assertEquals(149, GameState.menuState);
		// The season goes on from the day after the match.
		assertEquals(day, SaveData.auctionIndex);
		assertEquals(coins + 4100000, CurrencyStore.getCoins());
	}

	/** The keypad's 1 on the pre-match hub (its UI event 7) starts the quick match, which at full time returns to the hub. */
	@Test
	public void theQuickMatchAKeypadKeyStartsOnThePreMatchHubReturnsToItAtFullTime()
	{
		GameState.tutorialStep = RangeTables.rangeRules.length;
		enter(5);
		press(5, 0);
		assertEquals(149, GameState.menuState);
		Clock2.event = 7;
		GameState.updateScreen();
		Clock2.event = -1;
		assertEquals(GameState.MATCH_STATE, GameState.menuState);
		GameStateProbe.playLiveMatchToItsEnd();
		assertEquals(149, GameState.menuState);
	}

	@Test
	public void onALeagueDayThePlayButtonOpensTheSetUpWhosePlayRunsTheLiveMatchToItsRewardAndCountsItsStartersAppearances() throws Exception
	{
		// Past the tutorial (the set-up offers play), on the first league round (day 2, whose kind the hub takes as it is entered), with the token play asks for.
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.auctionIndex = 2;
		enter(5);
		press(5, 0);
		// The user's squad on side 0, as the game's loader puts it at start.
		SaveData.loadMyTeam();
		CurrencyStore.addCurrency(2, 1);
		// A bench player banned for one match serves it on the day.
		GameState.addBanLength(0, 15, 1);
		press(11, 62);
		assertEquals(33, GameState.menuState);
		GameStateProbe.pressOn(GameState.rootNode, 4, -1);
		assertEquals(GameState.MATCH_STATE, GameState.menuState);
		final byte keeper = GameState.lineup[0][0];
		final int appearances = SaveData.entryTable[keeper][0];
		// The computer plays the user's side too, to full time; the day's result and reward follow.
		GameStateProbe.playLiveMatchToItsEnd();
		assertEquals(128, GameState.menuState);
		// A league day's starters count the match, as a simulated one's do (the squad's detail list shows it).
		assertEquals(appearances + 1, SaveData.entryTable[keeper][0]);
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(105, GameState.menuState);
		assertEquals(3, SaveData.auctionIndex);
		assertEquals(0, GameState.getBanLength(0, 15));
		// The day was recorded as the league round it is: the reward goes on to the round's results.
		press(18, 48);
		assertEquals(42, GameState.menuState);
	}

	@Test
	public void theLineUpFormationAndTacticsTheHubTakesFromTheSaveAreTheOnesTheLiveMatchPlays() throws Exception
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.auctionIndex = 2;
		CurrencyStore.addCurrency(2, 1);
		// The saved team: bench player 12 starts in slot 3 (player 3 on the bench), formation 3 (3-5-2), tactics 5, 1, 2, 3.
		SaveData.flags[5268 + 3] = 12;
		SaveData.flags[5268 + 12] = 3;
		SaveData.flags[65] = 3;
		SaveData.flags[66] = 5;
		SaveData.flags[67] = 1;
		SaveData.flags[68] = 2;
		SaveData.flags[69] = 3;
		// The hub entered on a league day puts them on side 0; its play, then the set-up's, starts the match.
		enter(5);
		press(5, 0);
		press(11, 62);
		GameStateProbe.pressOn(GameState.rootNode, 4, -1);
		assertEquals(GameState.MATCH_STATE, GameState.menuState);
		assertEquals(12, GameState.lineup[0][Level.sides[0].units[3].slot]);
		assertEquals("3-5-2- ", GameState.formationNames[0]);
		assertArrayEquals(new int[] { 5, 1, 2, 3 }, Level.sides[0].tactics);
		GameStateProbe.endLiveMatch();
	}

	@Test
	public void theKitTheTeamEditShowsIsTheOneThePreMatchHubShowsForTheUsersSide()
	{
		SaveData.loadMyTeam();
		// The saved kit codes (bytes 121 to 128), each a different one; the team edit shows them, its back saves
		// the team and goes on to the hub (149), which shows the user's kit 0, then his kit 1.
		System.arraycopy(new byte[] { 8, 12, 14, 19, 1, 3, 4, 6 }, 0, SaveData.flags, 121, 8);
		enter(44);
		final int[][] kits = { { 64, 62, 66 }, { 63, 61, 65 } };
		final int[] hub = { 33, 32, 34 };
		final int[][] shown = new int[2][3];
		for (int kit = 0; kit < 2; kit++)
			for (int i = 0; i < 3; i++)
				shown[kit][i] = WidgetUtil.getProperty(20, kits[kit][i], 6);
		GameStateProbe.back();
		assertEquals(149, GameState.menuState);
		for (int i = 0; i < 3; i++)
			assertEquals(shown[0][i], WidgetUtil.getProperty(11, hub[i], 6));
		GameFlags.kitChoice[0] = 1;
		enter(5);
		press(5, 0);
		GameFlags.kitChoice[0] = 0;
		for (int i = 0; i < 3; i++)
			assertEquals(shown[1][i], WidgetUtil.getProperty(11, hub[i], 6));
	}

	@Test
	public void anInjuryKeepsItsPlayerOutForOneToThreeMatchesAndIsNotGivenAgainAfterThem()
	{
		SaveData.loadMyTeam();
		// Squad player 5 injured in a simulated match (as MatchSimulator marks him), then the match's end.
		Level.sides[0].injuredPlayers[5] = true;
		GameState.commitProgress(true);
		final int matches = GameState.getBanLength(0, 5);
		assertTrue(matches >= 1 && matches <= 3);
		// The matches after it (each prepared as a match is) serve it, and one more gives him no new one.
		for (int match = 0; match <= matches; match++)
		{
			GameState.prepareMatch();
			GameState.commitProgress(true);
		}
		assertEquals(0, GameState.getBanLength(0, 5));
		assertFalse(GameState.isInjured(0, 5));
	}

	@Test
	public void theOtherHubsPlayOnALeagueDayOpensTheSetUpWhoseBackReturnsToIt()
	{
		theCareerOnItsFirstLeagueRound();
		press(5, 1);
		assertEquals(163, GameState.menuState);
		// Its play: element 14, action 15.
		press(123, 14);
		assertEquals(33, GameState.menuState);
		GameStateProbe.back();
		assertEquals(163, GameState.menuState);
	}

	@Test
	public void aLeagueDayAHubsPlayMovesOnToFromACupDayItDoesNotPlayIsRecordedAsALeagueRoundAndThePreMatchHubShowsItsOpponent()
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		// The lowest division plays no cup: on a cup day each hub's play moves on to the next day, a
		// league round, whose play opens the set-up; its result is the round's (42) and not a cup tie's.
		// The pre-match hub, on the cup day after day 18's round, then shows the new day's opponent, the
		// one its play puts on side 1, not day 18's.
		for (final int[] hub : new int[][] { { 0, 11, 62 }, { 1, 123, 14 } })
		{
			SaveData.auctionIndex = hub[0] == 0 ? 18 : 36;
			enter(5);
			press(5, hub[0]);
			SaveData.auctionIndex++;
			enter(5);
			press(5, hub[0]);
			press(hub[1], hub[2]);
			assertEquals(hub[0] == 0 ? 20 : 38, SaveData.auctionIndex);
			final String shown = GameState.teamNames[1];
			press(hub[1], hub[2]);
			assertEquals(33, GameState.menuState);
			if (hub[0] == 0)
				assertEquals(GameState.teamNames[1], shown);
			simulateWithSeed(4);
			GameState.updateScreen();
			GameState.updateScreen();
			press(18, 48);
			assertEquals(42, GameState.menuState);
		}
	}

	@Test
	public void aCupDayPlayedFromTheOtherHubHasAWinnerAndIsNotRecordedAsALeagueRound()
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		// Day 19 is a cup round (kind 1); as at the start, the kind kept is a league day's (0) and no auction list is read.
		SaveData.coinCount = 0;
		SaveData.itemData = null;
		SaveData.auctionIndex = 19;
		enter(5);
		press(5, 1);
		press(123, 14);
		assertEquals(33, GameState.menuState);
		// The set-up's simulate goes to 12. At seed 4 a league day's roll ends level (1-1); a cup tie
		// has a winner, as the cup's bracket takes one team through (applyMoveResult ends the user's
		// run on a loss only).
		simulateWithSeed(4);
		assertEquals(1, SaveData.coinCount);
		assertTrue(Level.sides[0].score.getValue() != Level.sides[1].score.getValue());
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(105, GameState.menuState);
		// No league round was recorded (no round's results, 42): the reward's button goes back to the hub.
		press(18, 48);
		assertEquals(149, GameState.menuState);
	}

	@Test
	public void aLiveCupTieLevelAtFullTimeIsSettledOnPenaltiesAndHasAWinner() throws Exception
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		// Day 19's cup tie from the other hub, played live with the token play asks for.
		SaveData.coinCount = 0;
		SaveData.itemData = null;
		SaveData.auctionIndex = 19;
		CurrencyStore.addCurrency(2, 1);
		enter(5);
		press(5, 1);
		press(123, 14);
		GameStateProbe.pressOn(GameState.rootNode, 4, -1);
		assertEquals(GameState.MATCH_STATE, GameState.menuState);
		// The computer plays the user's side too; the tie stands level (1-1) as the second half ends,
		// and the user confirms each kick of the shoot-out.
		Level.leftSide.active = 1;
		GameState.frameDelta = 40;
		boolean shootout = false;
		for (final long end = System.currentTimeMillis() + 120000; GameState.matchRunning && System.currentTimeMillis() < end;)
		{
			if (GameState.matchMinute >= 85 && GameState.matchState != 99)
			{
				Level.sides[0].setScore(1);
				Level.sides[1].setScore(1);
			}
			shootout |= GameState.matchState == 99;
			GameState.confirmPressed = shootout;
			GameState.updateMatch();
		}
		assertTrue(shootout);
		assertEquals(128, GameState.menuState);
		assertTrue(Level.sides[0].score.getValue() != Level.sides[1].score.getValue());
		GameStateProbe.endLiveMatch();
	}

	@Test
	public void theOtherHubsYesToItsMatchQuestionStartsTheLiveMatch() throws Exception
	{
		SaveData.loadMyTeam();
		SaveData.auctionIndex = 2;
		enter(163);
		// Its question (the confirm popup, text 3693) answered yes: the match state starts its match.
		GameState.globalAttributes.put("pop_id", 95).put("pop_text_id", 3693).put("pop_result", 1);
		GameState.updateScreen();
		GameState.globalAttributes.remove("pop_id");
		GameState.updateScreen();
		assertEquals(GameState.MATCH_STATE, GameState.menuState);
		assertTrue(GameState.matchRunning);
		GameStateProbe.endLiveMatch();
	}

	@Test
	public void inAChallengeTheSimulatedMatchEndsOnTheChallengesResultAndPlaysNoCareerDay()
	{
		theDaysSidesFromThePreMatchHub();
		GameFlags.inChallenge = true;
		GameState.currentChallenge = 0;
		GameState.challengeStars = new int[1][3];
		final int day = SaveData.auctionIndex;
		// The challenge's own way in (FinishScreen2 goes to 12).
		enter(12);
		for (int i = 0; i <= 72 && GameState.menuState == 12; i++)
			GameState.updateScreen();
		GameState.updateScreen();
		assertTrue(GameState.rootNode instanceof ChallengeResultState);
		assertEquals(day, SaveData.auctionIndex);
	}

	@Test
	public void aRolledResultCreditsEachSideTheGoalsOfItsEventsAndKeepsConditionsWithinTheirScale()
	{
		theDaysSidesFromThePreMatchHub();
		// Past the tutorial's fixed result (its rows before 21) the score is rolled; the simulated
		// match entered as the historical challenge's screen (FinishScreen2) enters it.
		GameState.tutorialStep = RangeTables.rangeRules.length;
		enter(12);
		for (int i = 0; i <= 71 && GameState.menuState == 12; i++)
			GameState.updateScreen();
		assertEquals(128, GameState.menuState);
		final int[] goals = new int[2];
		for (final org.json.JSONObject event : MatchSimulator.instance.events)
			if ("GOAL".equals(event.optString("displayStatus")))
				goals[event.optInt("mainTeamId")]++;
		assertEquals(goals[0], Level.sides[0].score.getValue());
		assertEquals(goals[1], Level.sides[1].score.getValue());
		// Each starter's condition is his restored fitness as a share of his skill, 0 to 99.
		for (int side = 0; side < 2; side++)
			for (final byte condition : Level.sides[side].condition)
				assertTrue(condition >= 0 && condition <= 99);
	}

	@Test
	public void aSimulatedLeagueDayTheHubsPlayStartsCountsItsStartersAppearancesAndCanEndLevel()
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		// The first league round (day 2, kind 0), as the hub's enter reads it from the calendar.
		SaveData.auctionIndex = 2;
		enter(5);
		press(5, 0);
		final byte keeper = GameState.lineup[0][0];
		final int appearances = SaveData.entryTable[keeper][0];
		// The hub's play starts the day, a career match, and opens the set-up; its simulate goes to 12.
		press(11, 62);
		assertEquals(33, GameState.menuState);
		simulateWithSeed(4);
		assertEquals(appearances + 1, SaveData.entryTable[keeper][0]);
		// A league day's simulated match may end level: at seed 4 it ends 1-1.
		assertEquals(1, Level.sides[0].score.getValue());
		assertEquals(1, Level.sides[1].score.getValue());
	}


	/**
	 * The simulated match's chances for each of its 30 slots, as it weighs the sides' strengths: 70
	 * give or take 5 for the stronger side (side), 50 give or take 5 for the other (65 each at level
	 * strengths, as a side with none stands).
	 */
	private static void assertTheStrongerSideIs(final int side)
	{
		for (int slot = 0; slot < 30; slot++)
		{
			assertTrue(MatchSimulator.instance.getChance(side, slot) >= 65);
			assertTrue(MatchSimulator.instance.getChance(1 - side, slot) <= 55);
		}
	}

	/** The new career past the tutorial on day 2, its first league round, at the main menu's hubs. */
	private static void theCareerOnItsFirstLeagueRound()
	{
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.auctionIndex = 2;
		enter(5);
	}

	@Test
	public void theHubsPlayHandsTheSidesStrengthsToTheSimulatedMatch()
	{
		theCareerOnItsFirstLeagueRound();
		press(5, 0);
		press(11, 62);
		// The new career's starters are stronger than the first league round's opponent's.
		assertTrue(SaveData.getTeamStrength(0) > SaveData.getTeamStrength(1));
		simulateWithSeed(4);
		assertTheStrongerSideIs(0);
	}

	@Test
	public void theOtherHubsPlayHandsTheSidesStrengthsToTheSimulatedMatch()
	{
		theCareerOnItsFirstLeagueRound();
		press(5, 1);
		press(123, 14);
		assertEquals(33, GameState.menuState);
		// Which side is stronger follows the league round the hub reads (the round earlier tests left).
		final int stronger = SaveData.getTeamStrength(0) > SaveData.getTeamStrength(1) ? 0 : 1;
		assertTrue(SaveData.getTeamStrength(0) != SaveData.getTeamStrength(1));
		simulateWithSeed(4);
		assertTheStrongerSideIs(stronger);
	}

	@Test
	public void theTablesMatchDayButtonHandsTheSidesStrengthsToTheSimulatedMatch()
	{
		theCareerOnItsFirstLeagueRound();
		press(5, 0);
		// The table's match-day button (its element 6) on a league day puts a built-in team on side 1.
		enter(40);
		touch(6);
		final int stronger = SaveData.getTeamStrength(0) > SaveData.getTeamStrength(1) ? 0 : 1;
		assertTrue(SaveData.getTeamStrength(0) != SaveData.getTeamStrength(1));
		simulateWithSeed(4);
		assertTheStrongerSideIs(stronger);
	}
}
