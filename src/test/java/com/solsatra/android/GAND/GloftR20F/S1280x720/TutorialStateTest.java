package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class TutorialStateTest
{
	@After
	public void reset()
	{
		GameState.tutorialStep = 0;
	}

	@Test
	public void theNextStepStaysInTheScriptOnItsLastRow()
	{
		GameState.tutorialStep = RangeTables.rangeRules.length - 1;
		assertEquals(RangeTables.rangeRules.length - 1, GameState.getNextTutorialStep());
	}
}
