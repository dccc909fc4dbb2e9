package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** What a career changes in play, saved on the game's own path, is there again after the game is started anew. */
@RunWith(GameTestRunner.class)
public class CareerRestartTest
{
	/** The game activity of the start after the career was saved. */
	private android.app.Activity gameActivity;

	@Before
	public void aNewCareerOnTheGuiPack()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
	}

	@After
	public void reset()
	{
		GameState.deleteRecord("GAME_settings_sav");
		GameState.pushEnabled = false;
		GameStateProbe.endCareer();
		if (gameActivity != null)
			GameStateProbe.endStartedGame(gameActivity);
	}

	/** The game is started again on the records the career left (GameStateProbe.startGame), its loader run to its end. */
	private void restart() throws InterruptedException
	{
		if (gameActivity != null)
			GameStateProbe.endStartedGame(gameActivity);
		gameActivity = (android.app.Activity) GameStateProbe.startGame().get();
		GameStateProbe.runLoader();
		assertEquals(-1, GameState.loadState);
	}

	/**
	 * In a started game, the push opt-in's (96) yes keeps the player's choice in the settings
	 * record (saveSettings); the next start reads it back over the app property (off here).
	 */
	@Test
	public void thePushOptInsYesIsThereAtTheNextStart() throws Exception
	{
		restart();
		enter(96);
		GameStateProbe.pressOn(GameStateProbe.top(), 10, -1);
		assertTrue(GameState.pushEnabled);
		restart();
		assertTrue(GameState.pushEnabled);
	}
}
