package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The card of a squad player (state 47, scene 86, SaveData.onMenuEvent), opened from the squad list. */
@RunWith(GameTestRunner.class)
public class SquadCardTest
{
	@Before
	public void aNewCareerWithItsSquad()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
		SaveData.resetAndReload();
		GameState.tutorialStep = 18;
	}

	@After
	public void reset()
	{
		GameState.menuSource = 0;
		// The card's hint bubble (text 2756, shown once: flag 0) is closed on its scene, 86.
		GameState.initUi();
		GameState.setFlag(0, false);
		GameStateProbe.endCareer();
	}

	@Test
	public void aRowsDetailOpensItsPlayersCardWhoseBackReturnsToTheSquad()
	{
		enter(91);
		press(91, 2);
		assertEquals(49, GameState.menuState);
		// The first row's detail button.
		final short[] row = WidgetUtil.elementData[87][11];
		GameStateProbe.release(row[2] + row[5] / 2, row[3] + row[6] / 2);
		GameState.updateScreen();
		assertEquals(47, GameState.menuState);
		assertEquals(86, WidgetUtil.currentScene);
		back();
		assertEquals(49, GameState.menuState);
	}
}
