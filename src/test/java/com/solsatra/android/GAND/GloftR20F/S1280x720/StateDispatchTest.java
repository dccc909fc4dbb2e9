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
	}

	@Test
	public void theFirstScreensTipLeadsOnToTheStateItsTutorialRowNames()
	{
		// The tip's page turn sounds through a running activity.
		Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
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
