package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertNull;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The new-career reset deletes the season records; a record never written is passed over. */
@RunWith(GameTestRunner.class)
public class RecordDeleteTest
{
	@Before
	public void activity()
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
	}

	@After
	public void reset()
	{
		MIDlet.bZj = null;
	}

	@Test
	public void deleteRemovesARecordAndPassesOverAMissingOne()
	{
		GameState.saveRecord("GAME_save_seasonMode", new byte[] { 1, 2 });
		GameState.deleteRecord("GAME_save_seasonMode");
		assertNull(GameState.loadRecord("GAME_save_seasonMode"));
		GameState.deleteRecord("GAME_save_seasonMode");
	}
}
