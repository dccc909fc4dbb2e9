package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A step moving on is kept in the game record, through the records' host activity. */
@RunWith(GameTestRunner.class)
public class TutorialStateTest
{
	@After
	public void reset()
	{
		GameState.tutorialStep = 0;
		javax.microedition.midlet.MIDlet.bZj = null;
	}

	@Test
	public void aStepMovesOnOnlyWhenItsScreenIsDone()
	{
		javax.microedition.midlet.MIDlet.bZj = org.robolectric.Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
		GameState.tutorialStep = 0;
		GameState.completeTutorialStep(5);
		assertEquals(0, GameState.tutorialStep);
		GameState.completeTutorialStep(RangeTables.rangeRules[0][1]);
		assertEquals(1, GameState.tutorialStep);
	}

	@Test
	public void theNextStepStaysInTheScriptOnItsLastRow()
	{
		GameState.tutorialStep = RangeTables.rangeRules.length - 1;
		assertEquals(RangeTables.rangeRules.length - 1, GameState.getNextTutorialStep());
	}
}
