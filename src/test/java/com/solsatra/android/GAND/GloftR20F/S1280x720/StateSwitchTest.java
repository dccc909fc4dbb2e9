package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The screen state machine: a state switch keeps the state left for the back key and marks the frame. */
public class StateSwitchTest
{
	@Test
	public void changeStateKeepsTheStateLeftAndMarksTheSwitch()
	{
		GameState.changeState(46);
		GameState.stateChanged = false;
		GameState.changeState(30);
		assertEquals(30, GameState.menuState);
		assertEquals(46, GameState.lastState);
		assertTrue(GameState.stateChanged);
	}
}
