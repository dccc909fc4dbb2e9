package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The help topics (29) and a help topic's page (layout 28), entered through the frame on their scenes of the GUI pack. */
@RunWith(GameTestRunner.class)
public class HelpScreensTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	private final int returnState = GameState.returnState;

	@Before
	public void theGuiPack()
	{
		GameStateProbe.loadPacks();
		GameState.sceneState = -1;
	}

	@After
	public void reset()
	{
		GameState.helpParams = null;
		GameState.resultData = null;
		GameState.returnState = returnState;
		GameState.sceneState = -1;
		GameState.stateChanged = false;
		Clock2.event = -1;
		Clock2.activity = gameActivity;
	}

	/** A row of the topics is tapped: the finger is lifted inside the row's outline on the next frame. */
	private static void tapRow(final int element)
	{
		final short[] row = WidgetUtil.elementData[29][element];
		GameStateProbe.release((row[5] + row[9]) / 2, (row[6] + row[10]) / 2);
	}

	@Test
	public void aTopicsRowOpensItsPageAndBackLeavesForTheMenu() throws Exception
	{
		enter(29);
		assertTrue(GameState.rootNode instanceof HelpScreen);
		// The right column's first row (element 18, the row under its header) is topic 3's page 0.
		tapRow(18);
		assertEquals(119, GameState.menuState);
		assertEquals(3, GameState.helpParams.getInt("helpTopicIndex"));
		assertEquals(0, GameState.helpParams.getInt("helpContentIndex"));
		// The left column's second row (element 12) is topic 0's page 1.
		enter(29);
		tapRow(12);
		assertEquals(0, GameState.helpParams.getInt("helpTopicIndex"));
		assertEquals(1, GameState.helpParams.getInt("helpContentIndex"));
		// Back from the topics, not entered from 14, goes to 68.
		enter(29);
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(68, GameState.menuState);
	}

	@Test
	public void aHelpPageShowsItsTopicsTextsAndBackReturnsItsMenuIndex() throws Exception
	{
		GameState.helpParams = new org.json.JSONObject().put("helpTopicIndex", 3).put("helpContentIndex", 1).put("helpMenuIndex", 2);
		GameState.returnState = 29;
		// The topics go to state 119 with these params.
		enter(119);
		assertTrue(GameState.rootNode instanceof HelpTopicState);
		assertEquals(28, GameState.rootNode.getCurrentId());
		// Topic 3's page 1: title 3044, body 3240.
		assertEquals(3044, WidgetUtil.elementData[28][16][6]);
		assertEquals(3240, WidgetUtil.elementData[28][12][8]);
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(29, GameState.menuState);
		assertEquals(2, GameState.resultData.getInt("helpMenuIndex"));
	}
}
