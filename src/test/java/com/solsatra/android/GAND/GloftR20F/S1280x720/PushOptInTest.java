package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The push opt-in popup's answer is kept in the settings record. */
@RunWith(GameTestRunner.class)
public class PushOptInTest
{
	@After
	public void reset()
	{
		// A start after this test would read the answer back (StartupTask: GameState.loadSettings).
		GameState.deleteRecord("GAME_settings_sav");
		MIDlet.bZj = null;
		GameState.pushEnabled = false;
	}

	@Test
	public void theAnsweredChoiceIsStored()
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		GameState.pushEnabled = true;
		GameState.saveSettings(true);
		assertArrayEquals(new byte[] { 1, 1 }, GameState.loadRecord("GAME_settings_sav"));
	}
}
