package com.solsatra.android.GAND.GloftR20F.S1280x720;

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
		SaveData.newGame(false);
		GameState.sceneState = -1;
		// The auction's listings (state 150 lists them).
		SaveData.itemData = new byte[56 * 171];
	}

	@After
	public void reset()
	{
		SaveData.itemData = null;
		java.util.Arrays.fill(PopupQueue.queueCounts, 0);
		PopupQueue.clearPending2();
		GameState.gameMode = 0;
		GameState.sceneState = -1;
		GameState.stateChanged = false;
		Clock2.event = -1;
		Clock2.activity = gameActivity;
		MIDlet.bZj = null;
	}

	private static void enter(final int state)
	{
		GameState.changeState(state);
		GameState.updateScreen();
	}

	private static void tap(final int scene, final int element)
	{
		GameState.releaseX = WidgetUtil.elementData[scene][element][2] + 10;
		GameState.releaseY = WidgetUtil.elementData[scene][element][3] + 10;
		try
		{
			GameState.updateScreen();
		}
		finally
		{
			GameState.releaseX = -1;
			GameState.releaseY = -1;
			Clock2.event = -1;
		}
	}

	@Test
	public void theRewardTracksButtonOpensTheChoicePopupAndAKeyClosesIt()
	{
		enter(48);
		tap(48, 11);
		assertTrue(GameState.rootNode.nextNode instanceof ChoicePopup);
		Clock2.event = 19;
		GameState.updateScreen();
		assertNull(GameState.rootNode.nextNode);
		assertEquals(94, GameState.rootNode.getIntAttribute("pop_id"));
		assertEquals(1, GameState.rootNode.getIntAttribute("pop_result"));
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
		// The queue's layout (13) as the popup reads it: plain elements, its player list (29) a dragged list of rows of 60.
		final java.lang.reflect.Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		final short[][] layout = new short[32][30];
		for (final short[] element : layout)
			element[0] = 202;
		layout[29] = new short[] { 218, 0, 140, 120, 2, 1000, 420, 60, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		final short[][] firstScreen = ((short[][][]) raw.get(null))[13], shown = WidgetUtil.elementData[13];
		((short[][][]) raw.get(null))[13] = layout;
		WidgetUtil.elementData[13] = new short[32][];
		try
		{
			queueOverTheAuction();
		}
		finally
		{
			((short[][][]) raw.get(null))[13] = firstScreen;
			WidgetUtil.elementData[13] = shown;
		}
	}

	private static void queueOverTheAuction() throws Exception
	{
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
}
