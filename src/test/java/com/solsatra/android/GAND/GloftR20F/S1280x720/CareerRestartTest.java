package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** What a career changes in play, saved on the game's own path, is there again after the game is started anew. */
@RunWith(GameTestRunner.class)
public class CareerRestartTest
{
	/** The game of the start after the career was saved. */
	private org.robolectric.android.controller.ActivityController<?> game;

	@Before
	public void aNewCareerOnTheGuiPack()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
	}

	@After
	public void reset()
	{
		GameState.deleteRecord("GAME_settings_sav");
		GameState.pushEnabled = false;
		// A live match the test started (the set-up's play) ends with it.
		if (GameState.matchRunning)
			GameStateProbe.endLiveMatch();
		GameStateProbe.endCareer();
		endGame();
	}

	/** The game started last ends (its activity is destroyed, as a process end takes it). */
	private void endGame()
	{
		if (game != null)
		{
			GameStateProbe.endStartedGame((android.app.Activity) game.get());
			game.pause().stop().destroy();
		}
	}

	/** The game is started again on the records the career left (GameStateProbe.startGame), its loader run to its end. */
	private void restart() throws InterruptedException
	{
		endGame();
		game = GameStateProbe.startGame();
		GameStateProbe.runLoader();
		assertEquals(-1, GameState.loadState);
	}

	/**
	 * The team's crest and kit (record bytes 10 to 14 and 121 to 128) stay as the career made them
	 * when, after a start, the match set-up's play saves the team (SaveData.saveNow), which writes
	 * back the crest and kit it holds.
	 */
	@Test
	public void theCrestAndKitStayWhenTheSetUpsPlaySavesTheTeamAfterAStart() throws Exception
	{
		final byte[] made = GameState.loadRecord("GAME_save_myTeam");
		// A new process holds no crest or kit before the start loads the team.
		for (final String dial : new String[] { "dial0", "dial1", "dial2", "dial3", "dial4" })
		{
			final java.lang.reflect.Field field = SaveData.class.getDeclaredField(dial);
			field.setAccessible(true);
			field.setByte(null, (byte) 0);
		}
		final java.lang.reflect.Field kit = SaveData.class.getDeclaredField("code");
		kit.setAccessible(true);
		kit.set(null, new byte[8]);
		restart();
		// The first league round's play from the pre-match hub, its set-up's play (4) with the token it asks for.
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.auctionIndex = 2;
		enter(5);
		GameStateProbe.press(5, 0);
		CurrencyStore.addCurrency(2, 1);
		GameStateProbe.press(11, 62);
		GameStateProbe.pressOn(GameState.rootNode, 4, -1);
		assertEquals(GameState.MATCH_STATE, GameState.menuState);
		final byte[] saved = GameState.loadRecord("GAME_save_myTeam");
		org.junit.Assert.assertArrayEquals(java.util.Arrays.copyOfRange(made, 10, 15), java.util.Arrays.copyOfRange(saved, 10, 15));
		org.junit.Assert.assertArrayEquals(java.util.Arrays.copyOfRange(made, 121, 129), java.util.Arrays.copyOfRange(saved, 121, 129));
	}

	/** A new career's money and lives, once spent on, are what the next start reads: it gives them anew to no career it loads. */
	@Test
	public void aNewCareersCoinsAndLivesAreThereAsSpentAtTheNextStart() throws Exception
	{
		assertEquals(10000000, CurrencyStore.getCoins());
		assertEquals(99, SaveData.getLives());
		CurrencyStore.purchase(7000000);
		// A new process holds no coins until the start reads their record.
		final java.lang.reflect.Field slots = CurrencyStore.class.getDeclaredField("currencySlots");
		slots.setAccessible(true);
		for (final ObfuscatedInt slot : (ObfuscatedInt[]) slots.get(null))
			slot.setValue(GameState.encodeValue(0));
		restart();
		assertEquals(3000000, CurrencyStore.getCoins());
		assertEquals(99, SaveData.getLives());
	}

	/**
	 * The game record keeps the career's tutorial step, division grid and squad's bans and
	 * injuries: the next start goes on from the row the step's row resumes at (the market's buy,
	 * row 10, from row 8), past the first screen to the main menu, where the row leads on.
	 */
	@Test
	public void theTutorialTheDivisionGridAndTheBansAndInjuriesAreThereAtTheNextStart() throws Exception
	{
		final int[][] grid = SaveData.defaultGrid;
		try
		{
			// A grid of the three divisions' teams (the start fills one only where cells are empty).
			SaveData.defaultGrid = new int[3][20];
			for (int i = 0; i < 60; i++)
				SaveData.defaultGrid[i / 20][i % 20] = i;
			GameState.tutorialStep = 9;
			SaveData.defaultGrid[1][4] = 57;
			GameState.addBanLength(0, 3, 2);
			GameState.setInjured(0, 5);
			GameState.advanceTutorial();
			// A new process holds none of them until the start reads the record.
			GameState.tutorialStep = 0;
			SaveData.defaultGrid[1][4] = -1;
			GameState.addBanLength(0, 3, -2);
			GameState.clearInjury(0, 5);
			restart();
			assertEquals(8, GameState.tutorialStep);
			assertEquals(57, SaveData.defaultGrid[1][4]);
			assertEquals(2, GameState.getBanLength(0, 3));
			assertTrue(GameState.isInjured(0, 5));
			GameStateProbe.drive(2);
			assertEquals(5, GameState.menuState);
		}
		finally
		{
			SaveData.defaultGrid = grid;
		}
	}

	/**
	 * Past the tutorial, the game mode the pre-match hub (149) keeps as its career hub button (74)
	 * opens the career hub is kept with the game record: at the next start the hub shows its
	 * career buttons (70 to 78, shown in game mode 4) again.
	 */
	@Test
	public void thePreMatchHubsCareerButtonsAreThereAtTheNextStart() throws Exception
	{
		GameState.tutorialStep = RangeTables.rangeRules.length;
		enter(5);
		GameStateProbe.press(5, 0);
		// A career's match day (SaveData.beginStep) has put the game in mode 4.
		GameState.gameMode = 4;
		GameStateProbe.press(11, 74);
		assertEquals(91, GameState.menuState);
		GameState.commitSave();
		// A new process starts in game mode 0 with nothing kept, not returning from a menu.
		GameFlags.savedMode = GameState.gameMode = 0;
		GameFlags.returningFromMenu = false;
		restart();
		enter(5);
		GameStateProbe.press(5, 0);
		assertEquals(149, GameState.menuState);
		assertTrue(WidgetUtil.isVisible(11, 74));
	}

	/**
	 * In a started game, the push opt-in's (96) yes keeps the player's choice in the settings
	 * record (saveSettings); the next start reads it back over the app property (off here).
	 */
	@Test
	public void thePushOptInsYesIsThereAtTheNextStart() throws Exception
	{
		restart();
		enter(96);
		GameStateProbe.pressOn(GameStateProbe.top(), 10, -1);
		assertTrue(GameState.pushEnabled);
		restart();
		assertTrue(GameState.pushEnabled);
	}
}
