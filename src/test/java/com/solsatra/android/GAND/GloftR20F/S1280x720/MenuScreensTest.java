package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu screens shown as states of their own, each entered through the frame on its scene of
 * the GUI pack: the reset (78), the exit (76), the message screen (83), the notice (73), the
 * credits (45) and the cloud or device career (75).
 */
@RunWith(GameTestRunner.class)
public class MenuScreensTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	/** The state the screens are opened from. */
	private final int opener = GameState.menuState;

	@Before
	public void theGuiPack()
	{
		GameStateProbe.loadPacks();
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		GameState.sceneState = -1;
		GameState.globalAttributes.remove("finish");
		// No tutorial hint is up (a screen of an earlier test may have left its flag).
		SaveData.hasAlertPopup = false;
	}

	@After
	public void reset()
	{
		GameState.globalAttributes.remove("finish");
		SettingsStore.skipIntro = false;
		GameState.noticeShown = false;
		GameState.sceneState = -1;
		GameState.stateChanged = false;
		Clock2.event = -1;
		Clock2.activity = gameActivity;
		MIDlet.bZj = null;
	}

	/** The screen shown as a state finished: the state it was opened from is shown again. */
	private void assertClosed(final int screen)
	{
		assertEquals(opener, GameState.menuState);
		assertEquals(screen, GameState.lastState);
	}

	/** The next frame takes the key. */
	private static void key(final int event)
	{
		Clock2.event = event;
		GameState.updateScreen();
		Clock2.event = -1;
	}

	@Test
	public void confirmingTheResetClearsTheCareerAndCloses()
	{
		GameState.recordStore(true, new byte[] { 1, 2, 3 }, "GAME_save_myTeam");
		enter(78);
		assertTrue(GameState.rootNode instanceof ResetScreen);
		// A touch on its one button (scene 78's element 0) confirms, as a confirm key does.
		GameStateProbe.tap(78, 0);
		assertNull(GameState.loadRecord("GAME_save_myTeam"));
		assertClosed(78);
	}

	@Test
	public void aTouchOnTheAfterMatchListsButtonLeavesIt()
	{
		final int step = GameState.tutorialStep;
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.isLocked = false;
		try
		{
			enter(108);
			// Its one button (scene 27's element 28, under the list): an unlocked visit goes to 36.
			GameStateProbe.tap(27, 28);
			assertEquals(36, GameState.menuState);
		}
		finally
		{
			GameState.tutorialStep = step;
		}
	}

	@Test
	public void backOnTheResetKeepsTheCareer()
	{
		GameState.recordStore(true, new byte[] { 1, 2, 3 }, "GAME_save_myTeam");
		enter(78);
		key(19);
		assertNotNull(GameState.loadRecord("GAME_save_myTeam"));
		assertClosed(78);
	}

	@Test
	public void theSaveSummarysWipeClearsTheCoinsHeld()
	{
		CurrencyStore.addCurrency(0, 12345);
		try
		{
			enter(74);
			// Its wipe (element 4, action 31) deletes the coins' record: the coins held go too, or
			// the next change of a slot would write them back.
			tap(74, 4);
			assertTrue(SettingsStore.resetRequested);
			assertEquals(0, CurrencyStore.getCoins());
		}
		finally
		{
			GameStateProbe.noCoins();
			SettingsStore.resetRequested = false;
			GameState.forceReset = false;
		}
	}

	@Test
	public void backOnTheMessageScreenGoesTo118()
	{
		enter(83);
		key(19);
		assertEquals(118, GameState.menuState);
		assertEquals(83, GameState.lastState);
		assertFalse(GameState.globalAttributes.has("finish"));
	}

	@Test
	public void withoutASessionTheMessageScreensLoadButtonOnlyTellsSo() throws Exception
	{
		// Scene 83's load button (element 7, action index 1: action 7).
		GameState.recordStore(true, new byte[] { 1 }, "GAME_s_m_sav");
		GameState.savedSessionA = null;
		// No session (GameState.hasSession): the tutorial is over.
		final int step = GameState.tutorialStep;
		GameState.tutorialStep = RangeTables.rangeRules.length;
		try
		{
			enter(83);
			tap(83, 7);
		}
		finally
		{
			GameState.tutorialStep = step;
		}
		assertTrue(GameState.rootNode.nextNode instanceof PurchasePopup2);
		assertEquals(83, GameState.menuState);
		assertNull(GameState.savedSessionA);
	}

	@Test
	public void theCreditsCloseOnTheirButtonOnlyAfterTenFrames()
	{
		enter(45);
		assertTrue(GameState.rootNode instanceof ScrollListScreen);
		tap(45, 8);
		assertEquals(45, GameState.menuState);
		for (int i = 0; i < 9; i++)
			GameState.updateScreen();
		tap(45, 8);
		assertClosed(45);
		assertEquals(12, WidgetUtil.pendingCommand);
	}

	@Test
	public void theCloudCareersButtonSkipsTheIntroAndBackAsksToQuit()
	{
		enter(75);
		assertTrue(GameState.rootNode instanceof TeamSummaryScreen);
		Clock2.event = 19;
		GameState.updateScreen();
		assertTrue(GameState.rootNode.nextNode instanceof PurchasePopup2);
		GameState.rootNode.nextNode = null;
		tap(75, 27);
		assertTrue(SettingsStore.skipIntro);
		assertClosed(75);
	}

	@Test
	public void offlineTheNoticesButtonOnlyShowsAToast()
	{
		shadowOf((android.net.ConnectivityManager) Clock2.activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GameState.noticeText = "old";
		enter(73);
		assertTrue(GameState.noticeShown);
		assertNull(GameState.noticeText);
		tap(73, 6);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(GameState.getText(2376), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineTheNoticesButtonOpensTheLinkInLinkMode()
	{
		GameState.linkMode = true;
		try
		{
			enter(73);
			tap(73, 6);
			final android.content.Intent intent = shadowOf(Clock2.activity).getNextStartedActivity();
			assertEquals(android.content.Intent.ACTION_VIEW, intent.getAction());
		}
		finally
		{
			GameState.linkMode = false;
		}
	}
}
