package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The squad's ban and injury state, and the records the squad is read from. */
public class SquadStatusTest
{
	@After
	public void reset()
	{
		GameState.cupBans[0][3] = false;
		GameState.injured[0][3] = false;
		GameState.squadData[3150 + 2 * 105 + 34] = 0;
	}

	@Test
	public void aBanCountsDownOnlyAfterARoundOfItsKindAndAnInjuryNever()
	{
		assertTrue(GameState.isBanDue(0, 3, false));
		assertFalse(GameState.isBanDue(0, 3, true));
		GameState.cupBans[0][3] = true;
		assertTrue(GameState.isBanDue(0, 3, true));
		GameState.injured[0][3] = true;
		assertFalse(GameState.isBanDue(0, 3, true));
	}
}
