package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The state dispatcher: a state with no node screen runs its SaveData handler through the frame. */
@RunWith(GameTestRunner.class)
public class StateDispatchTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	private final javax.microedition.midlet.BaseActivity recordsHost = javax.microedition.midlet.MIDlet.bZj;

	@Before
	public void plainScenes() throws Exception
	{
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		// Scenes 68, 108 (the detail list), 125, 13 (the first screen), 98 (the tip) and 27 (the after-match list), each a plain layout of type 216 records.
		for (final int scene : new int[] { 68, 108, 125, 13, 98, 27 })
		{
			final short[][] layout = new short[250][30];
			for (final short[] element : layout)
				element[0] = 216;
			((short[][][]) raw.get(null))[scene] = layout;
			WidgetUtil.elementData[scene] = new short[250][];
		}
	}

	@After
	public void reset()
	{
		GameState.sceneState = -1;
		GameState.stateChanged = false;
		GameState.tutorialStep = 0;
		Clock2.event = -1;
		Clock2.activity = gameActivity;
		javax.microedition.midlet.MIDlet.bZj = recordsHost;
	}

	@Test
	public void theFirstScreensTipLeadsOnToTheStateItsTutorialRowNames()
	{
		// The tip's page turn sounds through a running activity.
		Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		javax.microedition.midlet.MIDlet.bZj = org.robolectric.Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
		GameState.tutorialStep = 0;
		GameState.changeState(13);
		GameState.updateScreen();
		// Back reads the tip's one page through.
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(RangeTables.rangeRules[0][2], GameState.menuState);
		assertEquals(1, GameState.tutorialStep);
	}

	@Test
	public void thePlayerScreenOpenedAfterTheSquadListsItsPlayersInTheSquadsValueOrder() throws Exception
	{
		// The game starts (its loader runs once a process: start it afresh, and leave it so for the next start).
		GameState.loadState = 1;
		javax.microedition.midlet.MIDlet.caa = true;
		Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
		final com.solsatra.android.GAND.GloftR20F.Start start = org.robolectric.Robolectric.buildActivity(com.solsatra.android.GAND.GloftR20F.Start.class).setup().get();
		final org.robolectric.android.controller.ActivityController<?> game = org.robolectric.Robolectric.buildActivity(GloftR20F.class,
				org.robolectric.Shadows.shadowOf(start).getNextStartedActivity()).setup();
		try
		{
			for (int i = 0; i < 250 && GameState.loadState != -1; i++)
			{
				Thread.sleep(20);
				GameStateProbe.drive(1);
			}
			// The squad (87) and the player (88): plain layouts, the squad's list (element 41) and the player list (element 50) with rows of 60.
			final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
			raw.setAccessible(true);
			for (final int scene : new int[] { 87, 88 })
			{
				final short[][] layout = new short[250][30];
				for (final short[] element : layout)
					element[0] = 216;
				((short[][][]) raw.get(null))[scene] = layout;
				WidgetUtil.elementData[scene] = new short[250][];
			}
			((short[][][]) raw.get(null))[87][41][7] = 60;
			((short[][][]) raw.get(null))[88][50][7] = 60;
			Level.initSides();
			SaveData.newGame(false);
			// Each player's card frame (record bytes 47 and 48, 4096 + frame): frame 0.
			for (int i = 0; i < SaveData.getPlayerCount(); i++)
				Clock2.writeShort(SaveData.flags, 2118 + i * 105 + 47, (short) 4096);
			GameState.levelLabel = null;
			// The squad (state 49) builds its sorted orders; the player screen (46) reads its rows from the value order.
			GameState.changeState(49);
			GameStateProbe.drive(1);
			GameState.changeState(46);
			GameStateProbe.drive(2);
			assertEquals(88, WidgetUtil.currentScene);
			assertTrue(GameState.levelLabel != null);
		}
		finally
		{
			// The player screen's hint bubble closes.
			GameState.initUi();
			game.pause().stop().destroy();
			javax.microedition.midlet.MIDlet.caa = false;
			GameState.loadState = 1;
		}
	}

	@Test
	public void theStateAStagesEndGoesToShowsTheAfterMatchList()
	{
		// SaveData.advanceToNextStage's state.
		GameState.changeState(108);
		GameState.updateScreen();
		assertTrue(GameState.rootNode instanceof ScrollingItemListScreen);
	}

	@Test
	public void aHandlersStateEntersItsSceneOnTheNextFrame()
	{
		GameState.changeState(68);
		GameState.updateScreen();
		assertEquals(68, GameState.sceneState);
		assertEquals(68, WidgetUtil.currentScene);
	}

	@Test
	public void theStateLeftRunsItsLeavePhaseBeforeTheSwitchStands()
	{
		GameState.changeState(134);
		GameState.updateScreen();
		GameState.changeState(148);
		GameState.updateScreen();
		// The detail list's leave phase records the state shown as the last one: 134, not 148.
		assertEquals(148, GameState.menuState);
		assertEquals(134, GameState.lastState);
		assertEquals(125, WidgetUtil.currentScene);
	}
}
