package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The save summaries read the local save records one at a time, in SaveKeys order. */
@RunWith(GameTestRunner.class)
public class SaveSummaryRecordsTest
{
	@Before
	public void activity()
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		StringUtils.closeSave();
	}

	@After
	public void reset()
	{
		MIDlet.bZj = null;
	}

	@Test
	public void recordsComeInSaveKeyOrderAndCloseStartsOver()
	{
		GameState.saveRecord("GAME_RF2020", new byte[] { 7 });
		GameState.saveRecord("GAME_currency_sav", new byte[] { 9 });
		assertArrayEquals(new byte[] { 7 }, StringUtils.readSaveBlob());
		assertNull(StringUtils.readSaveBlob());
		assertArrayEquals(new byte[] { 9 }, StringUtils.readSaveBlob());
		StringUtils.closeSave();
		assertArrayEquals(new byte[] { 7 }, StringUtils.readSaveBlob());
	}

	@Test
	public void clearSaveDeletesTheLocalRecords()
	{
		GameState.saveRecord("GAME_save_myTeam", new byte[] { 1 });
		StringUtils.clearSave();
		assertNull(GameState.loadRecord("GAME_save_myTeam"));
	}

	@Test
	public void settingReadsItsIntAndZeroOnceRemoved()
	{
		final byte[] setting = new byte[4];
		Clock2.writeInt(setting, 0, 3);
		GameState.saveRecord("cc_cloud", setting);
		assertEquals(3, StringUtils.getSettingInt("cc_cloud"));
		StringUtils.removeSetting("cc_cloud");
		assertEquals(0, StringUtils.getSettingInt("cc_cloud"));
	}

	@Test
	public void playTimeIsTheIntAtByte148OfTheGameRecord()
	{
		final byte[] record = new byte[152];
		Clock2.writeInt(record, 148, 5400);
		GameState.saveRecord("GAME_RF2020", record);
		assertEquals(5400, GameState.getPlayTime());
		GameState.saveRecord("GAME_RF2020", new byte[] { 1 });
		assertEquals(0, GameState.getPlayTime());
	}

	@Test
	public void cloudInfoHasAKeyOnlyAsJson()
	{
		assertTrue(StringUtils.hasKey("{\"cc_cloud\":1}", "cc_cloud"));
		assertFalse(StringUtils.hasKey("{\"id\":1}", "cc_cloud"));
		assertFalse(StringUtils.hasKey("cc_cloud", "cc_cloud"));
	}
}
