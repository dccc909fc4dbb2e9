package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.pressOn;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The popups opened over the menus by their callers: the choice popup (82) and the popup queue (117). */
@RunWith(GameTestRunner.class)
public class MenuPopupsTest
{
	private final android.app.Activity gameActivity = Clock2.activity;

	@Before
	public void aNewCareerOnTheGuiPack()
	{
		GameStateProbe.loadPacks();
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		Level.initSides();
		// A new career's youth camp draws its prospects by the random generator (no earlier test's seed).
		MathUtil.seedRandom(1);
		SaveData.newGame(false);
		GameState.sceneState = -1;
		// The auction's listings (state 150 lists them).
		SaveData.itemData = new byte[56 * 171];
		// No popup queue open, as at the start.
		PopupQueue.clearPending2();
	}

	@After
	public void reset()
	{
		GameStateProbe.listsAsAtStart();
		java.util.Arrays.fill(PopupQueue.queueCounts, 0);
		PopupQueue.clearPending2();
		GameState.gameMode = 0;
		GameState.lobbyRequested = false;
		GameState.sceneState = -1;
		GameState.stateChanged = false;
		Clock2.event = -1;
		// The gems and the reward track's claim a test gave.
		GameStateProbe.noCoins();
		GameStateProbe.freshRewardTrack();
		Clock2.activity = gameActivity;
		MIDlet.bZj = null;
	}

	@Test
	public void theRewardTracksButtonOpensTheChoicePopupAndAKeyClosesIt()
	{
		enter(171);
		tap(48, 11);
		assertTrue(GameState.rootNode.nextNode instanceof ChoicePopup);
		Clock2.event = 19;
		GameState.updateScreen();
		assertNull(GameState.rootNode.nextNode);
		assertEquals(94, GameState.rootNode.getIntAttribute("pop_id"));
		assertEquals(1, GameState.rootNode.getIntAttribute("pop_result"));
	}

	@Test
	public void theChoicePopupsLobbyButtonGoesToTheLobby()
	{
		enter(171);
		tap(48, 11);
		tap(82, 2);
		assertEquals(11, GameState.menuState);
		assertTrue(GameState.lobbyRequested);
	}

	@Test
	public void anAuctionBuyWithNothingQueuedGoesStraightBackToTheAuction() throws Exception
	{
		enter(150);
		GameState.stateChanged = false;
		GameState.popupResult.put("pop_id", 153).put("pop_result", 1);
		GameState.updateScreen();
		assertTrue(GameState.stateChanged);
		assertEquals(150, GameState.menuState);
		assertFalse(PopupQueue.popupActive);
	}

	@Test
	public void aQueuedPlayerOpensTheQueueAndBackEmptiesItAndGoesOn() throws Exception
	{
		// The queue runs on its layout, the first screen's scene (13) of the GUI pack.
		PopupQueue.enqueue(0, 5);
		enter(150);
		GameState.stateChanged = false;
		GameState.popupResult.put("pop_id", 153).put("pop_result", 1);
		GameState.updateScreen();
		assertFalse(GameState.stateChanged);
		assertTrue(GameState.rootNode.nextNode instanceof PopupQueue);
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(0, PopupQueue.queueCounts[5]);
		assertTrue(GameState.stateChanged);
		assertEquals(150, GameState.menuState);
	}

	@Test
	public void aClaimAskedAtTheGemCapShowsItsRewardPopupOnTheYes() throws Exception
	{
		// Row 0's third tier (5 gems, rewards.txt) is reached with 99 gems: its claim asks (95, text 3214).
		GameStateProbe.freshRewardTrack();
		GameState.getProgress(0);
		GameState.rewardProgress[0] = 2;
		GameState.rewardCounts[0] = 3;
		CurrencyStore.addCurrency(1, 99 - CurrencyStore.getGems());
		enter(171);
		pressOn(top(), 34, -1);
		assertTrue(top() instanceof ConfirmPopup);
		// The yes grants the claim and shows it (101) on the track.
		tap(70, 10);
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(171, GameState.menuState);
		assertTrue(top() instanceof RewardPopupState);
	}
}
