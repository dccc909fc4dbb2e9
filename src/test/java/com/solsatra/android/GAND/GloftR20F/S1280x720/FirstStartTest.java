package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The first start's way to a new career, as the game leads it: from the start to the main menu,
 * which asks the consent and then the name entry, which makes the new career; the team edit's
 * confirm makes its squad; then the tutorial's way to the pre-match hub and the career hub.
 */
@RunWith(GameTestRunner.class)
public class FirstStartTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	private final int tutorialStep = GameState.tutorialStep;

	@After
	public void reset()
	{
		GameStateProbe.endStartedGame(gameActivity);
		GameState.tutorialStep = tutorialStep;
		GameState.inTournament = false;
		SettingsStore.flagSet = false;
		// The team edit was opened from the other hub: none, as at the start.
		SaveData.lastChoice = -1;
	}

	/** A node screen's button is tapped: the finger is lifted inside it on the next frame, and the frame after enters the state it leads to. */
	private static void tap(final int scene, final int element)
	{
		GameStateProbe.release(WidgetUtil.elementData[scene][element][2] + 1, WidgetUtil.elementData[scene][element][3] + 1);
		GameState.updateScreen();
	}

	@Test
	public void aFirstStartAsksTheConsentMakesANewCareerAndReachesTheCareerHub() throws Exception
	{
		// A fresh install: the loader runs, no career and no game record are saved, the tutorial is at its first row, no update is offered.
		GameState.loadState = 1;
		GameState.tutorialStep = 0;
		SaveData.flags = null;
		SaveData.enteredName = null;
		SaveData.needInit = true;
		GameState.forceReset = false;
		GameState.platformType = 0;
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGame();
		GameState.deleteRecord("GAME_save_myTeam");
		GameState.deleteRecord("GAME_game_sav");
		try
		{
			GameStateProbe.runLoader();
			GameStateProbe.drive(2);
			assertEquals(13, GameState.menuState);
			// The first tip read through (back) leads on to the main menu, which asks the consent first.
			((android.app.Activity) game.get()).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			GameStateProbe.drive(3);
			assertEquals(81, GameState.menuState);
			assertEquals(81, GameStateProbe.scene());
			// Its box ticked (which stays on the consent), its continue records the consent in the
			// game record and goes on to the other hub, whose back returns to the main menu.
			tap(81, 10);
			assertEquals(81, GameState.menuState);
			tap(81, 7);
			assertTrue(SettingsStore.flagSet);
			assertEquals(163, GameState.menuState);
			GameStateProbe.drive(1);
			back();
			// No career yet: the main menu opens the name entry, which sets up a new career (a team
			// and a generated name, saved) under its hint.
			GameStateProbe.drive(1);
			assertEquals(30, GameState.menuState);
			assertTrue(GameState.rootNode instanceof NameEntryScreen);
			assertTrue(GameState.inTournament);
			final String name = SaveData.enteredName;
			assertNotEquals("", name);
			assertEquals(name, new String(GameState.loadRecord("GAME_save_myTeam"), 3 + 86, 9, "ISO-8859-1").trim());
			// Back closes the hint; the confirm asks (85), whose continue goes on to the other hub,
			// whose team button (its action 53) opens the team edit (44): while the career is being
			// made it only asks on back, and its confirm makes the new career's squad and ends its
			// making; the state it goes to (72) offers no update here, so the team edit is shown again.
			back();
			tap(30, 5);
			assertTrue(GameStateProbe.top() instanceof PopupScreen);
			GameStateProbe.drive(1);
			tap(80, 6);
			assertEquals(163, GameState.menuState);
			GameStateProbe.drive(1);
			tap(123, 6);
			assertEquals(44, GameState.menuState);
			tap(20, 5);
			assertFalse(GameState.inTournament);
			for (int i = 0; i < 16; i++)
				assertNotEquals("", SaveData.readStringSlot(i).trim());
			GameStateProbe.drive(1);
			assertEquals(44, GameState.menuState);
			// Its back returns to the other hub, and that hub's back to the main menu, where the
			// tutorial's tip leads on to the pre-match hub, whose career button opens the career hub.
			back();
			assertEquals(163, GameState.menuState);
			back();
			// The main menu asks the push question first (96), while no answer is kept: its no goes on to it.
			assertEquals(96, GameState.menuState);
			assertEquals("No", GameState.getText(WidgetUtil.elementData[70][8][6]));
			assertEquals("Yes", GameState.getText(WidgetUtil.elementData[70][11][6]));
			tap(70, 7);
			assertTrue(GameState.isPushAnswered());
			assertEquals(5, GameState.menuState);
			assertTrue(GameStateProbe.top() instanceof TutorialTipScreen);
			back();
			assertEquals(149, GameState.menuState);
			assertEquals(11, WidgetUtil.currentScene);
			tap(11, 74);
			assertEquals(91, GameState.menuState);
			assertEquals(91, WidgetUtil.currentScene);
		}
		finally
		{
			GameState.deleteRecord("GAME_game_sav");
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theConsentsContinueBeforeItsBoxIsTickedShowsTheRefusalAndStays()
	{
		GameStateProbe.loadPacks();
		MIDlet.bZj = Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
		GameState.menuState = 81;
		SettingsStore.flagSet = false; // not consented yet
		final TextPopup consent = new TextPopup(new org.json.JSONObject());
		consent.load();
		consent.currentSequence.focused = new InputEvent(0, 7, 0, 0, 0, 0, 0, 0, null, null);
		Clock2.event = 5;
		consent.onUpdate();
		assertEquals(81, GameState.menuState);
		assertFalse(SettingsStore.flagSet);
		assertTrue(WidgetUtil.isElementChecked(81, 4));
		assertTrue(WidgetUtil.isElementChecked(81, 5));
	}
}
