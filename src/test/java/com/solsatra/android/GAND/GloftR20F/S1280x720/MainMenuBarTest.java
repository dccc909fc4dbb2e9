package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The coin bar over the main menu (MatchIntroAnimator, scene 46): it runs its updates and its gem button opens the refill offer. */
@RunWith(GameTestRunner.class)
public class MainMenuBarTest
{
	private final Activity gameActivity = Clock2.activity;

	@After
	public void restore()
	{
		Clock2.activity = gameActivity;
		Clock2.event = -1;
		GameState.releaseX = -1;
		GameState.releaseY = -1;
		GameState.setTouchedItem(null);
	}

	@Test
	public void theBarUpdatesAndTheGemButtonOpensTheRefillCountdown()
	{
		GameStateProbe.loadPacks();
		final MatchIntroAnimator bar = new MatchIntroAnimator();
		GameState.dispatch(bar, false);
		for (int i = 0; i < 3; i++)
			GameState.rootNode.update();
		// The gem button (element 4) spans 1160..1260 by 10..70; no gems is below the refill limit.
		GameState.releaseX = 1200;
		GameState.releaseY = 40;
		GameState.rootNode.update();
		assertEquals(17, bar.comboId);
		assertTrue(bar.pendingIds.contains("19"));
	}
}
