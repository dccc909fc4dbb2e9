package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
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
 * The first start's way to a new career: from the start to the main menu, the consent, the
 * consent and name screen, the name entry and the team edit, whose confirm makes the new career's
 * squad, then the tutorial's way to the pre-match hub and the career hub. Where no code of the
 * game leads on, the test goes on by hand and says so.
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
	}

	/** A node screen's button is tapped: the finger is lifted inside it on the next frame, and the frame after enters the state it leads to. */
	private static void tap(final int scene, final int element)
	{
		GameStateProbe.release(WidgetUtil.elementData[scene][element][2] + 1, WidgetUtil.elementData[scene][element][3] + 1);
		GameState.updateScreen();
	}

	@Test
	public void aFirstStartMakesANewCareerAndReachesTheCareerHub() throws Exception
	{
		// A fresh install: the loader runs, no career is saved, the tutorial is at its first row.
		GameState.loadState = 1;
		GameState.tutorialStep = 0;
		SaveData.flags = null;
		SaveData.enteredName = null;
		SaveData.needInit = true;
		GameState.forceReset = false;
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGame();
		try
		{
			GameStateProbe.runLoader();
			GameStateProbe.drive(2);
			assertEquals(13, GameState.menuState);
			// The first tip read through (back) leads on to the main menu.
			((android.app.Activity) game.get()).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			GameStateProbe.drive(2);
			assertEquals(5, GameState.menuState);

			// By hand: nothing opens the consent (81) at a first start. Its box ticked (which stays
			// on the consent), its continue records the consent, saves the game record and goes on
			// to the other hub.
			enter(81);
			assertEquals(81, GameStateProbe.scene());
			tap(81, 10);
			assertEquals(81, GameState.menuState);
			tap(81, 7);
			assertTrue(SettingsStore.flagSet);
			assertEquals(163, GameState.menuState);

			// By hand: nothing opens the consent and name screen (107) either. Its first field's
			// button opens the name entry (30), to go back to the team edit (44).
			enter(107);
			assertEquals(107, GameStateProbe.scene());
			tap(107, 16);
			assertEquals(30, GameState.menuState);
			assertEquals(44, GameState.returnScreen);
			// The name entry sets up a new career: a team and a generated name, saved, and the
			// career is being made.
			assertTrue(GameState.rootNode instanceof NameEntryScreen);
			assertTrue(GameState.inTournament);
			final String name = SaveData.enteredName;
			assertNotEquals("", name);
			assertEquals(name, new String(GameState.loadRecord("GAME_save_myTeam"), 3 + 86, 9, "ISO-8859-1").trim());

			// By hand: the name entry's confirm builds nothing (85), and nothing reads the state to
			// go back to; the team edit (44), while the career is being made, only asks on back.
			GameState.initUi();
			enter(GameState.returnScreen);
			assertEquals(20, WidgetUtil.currentScene);
			Clock2.event = 19;
			GameState.updateScreen();
			Clock2.event = -1;
			assertEquals(44, GameState.menuState);
			assertTrue(GameState.rootNode.hasChild());
			GameState.rootNode.nextNode = null;
			// Its confirm makes the squad of the new career, ends its making and goes to 72.
			GameState.setDefaultFocus(20, 5);
			Clock2.event = 5;
			GameState.updateScreen();
			Clock2.event = -1;
			GameState.setTouchedItem(null);
			assertFalse(GameState.inTournament);
			for (int i = 0; i < 16; i++)
				assertNotEquals("", SaveData.readStringSlot(i).trim());
			assertEquals(72, GameState.menuState);

			// By hand: 72 is the update prompt, which has no layout when no update is offered
			// (platformType 0), as at this start. On the main menu the tutorial goes on: its tip
			// leads to the pre-match hub.
			enter(5);
			assertTrue(GameState.rootNode.nextNode instanceof TutorialTipScreen);
			back();
			assertEquals(149, GameState.menuState);
			assertEquals(11, WidgetUtil.currentScene);
			// The pre-match hub's career button opens the career hub.
			press(11, 74);
			assertEquals(91, GameState.menuState);
			assertEquals(91, WidgetUtil.currentScene);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theConsentsContinueBeforeItsBoxIsTickedShowsTheRefusalAndStays()
	{
		GameStateProbe.loadPacks();
		MIDlet.bZj = Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
		GameState.menuState = 81;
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
