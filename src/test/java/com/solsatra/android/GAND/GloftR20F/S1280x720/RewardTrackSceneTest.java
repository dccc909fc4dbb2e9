package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.Start;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The reward track (state 171) opens from the started game and draws its rows through scene 48 of the GUI pack. */
@RunWith(GameTestRunner.class)
public class RewardTrackSceneTest
{
	private ActivityController<GloftR20F> game;

	@After
	public void stop()
	{
		// Back to the first screen, where the start leaves the game for the tests after.
		GameState.changeState(13);
		GameStateProbe.drive(1);
		game.pause().stop().destroy();
		MIDlet.caa = false;
	}

	@Test
	public void theRewardTrackOpensAndDrawsThroughItsScene() throws Exception
	{
		MIDlet.caa = true;
		final Intent next = shadowOf(Robolectric.buildActivity(Start.class).setup().get()).getNextStartedActivity();
		game = Robolectric.buildActivity(GloftR20F.class, next).setup();
		// The GUI pack read afresh: a test before may have reset the scene tables.
		SharedStateFacade.setArgs(GameState.PACK_IDS);
		GameState.loadGui();
		GameStateProbe.drive(10);
		for (int i = 0; i < 250 && GameState.loadState != -1; i++)
		{
			Thread.sleep(20);
			GameStateProbe.drive(1);
		}
		// A new career: the track reads its flags.
		SaveData.newGame(false);
		GameState.changeState(171);
		GameStateProbe.drive(3);
		assertEquals(48, GameStateProbe.scene());
		// Its rows' clip is put back to the full screen: the texts drawn after it are not clipped away.
		assertEquals(GameState.screenHeight, Graphics.getScissorH());
	}
}
