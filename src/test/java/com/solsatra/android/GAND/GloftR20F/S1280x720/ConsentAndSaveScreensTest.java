package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import java.util.Locale;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The save summary (74), the finish screen (110) and the consent text's age. */
@RunWith(GameTestRunner.class)
public class ConsentAndSaveScreensTest
{
	private final Locale locale = Locale.getDefault();

	@Before
	public void activity() throws Exception
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		Clock2.activity = MIDlet.bZj;
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		for (final int layout : new int[] { 74, 110 })
		{
			((short[][][]) raw.get(null))[layout] = new short[30][30];
			WidgetUtil.elementData[layout] = new short[30][];
		}
		Clock2.event = 5;
	}

	@After
	public void reset()
	{
		Clock2.event = -1;
		GameState.forceReset = false;
		SettingsStore.resetRequested = false;
		Locale.setDefault(locale);
		MIDlet.bZj = null;
	}

	@Test
	public void finishScreenConfirmNotesTheSaveAndGoesToState12()
	{
		SaveData.bufferIndex = 0;
		GameState.recordStore(true, new byte[] { 1 }, "GAME_save_myTeam");
		new FinishScreen2().onUpdate();
		assertTrue(GameState.saveValue);
		assertEquals(12, GameState.menuState);
	}

	@Test
	public void wipingTheSaveMakesTheNameEntryStartAnew()
	{
		final SaveSummaryScreen screen = new SaveSummaryScreen();
		screen.currentSequence.focused = new InputEvent(0, 1, 0, 0, 1, 1, 31, 0, null, null);
		screen.onUpdate();
		assertTrue(GameState.forceReset);
		assertTrue(SettingsStore.resetRequested);
	}

	@Test
	public void teamOverallIsTheMeanOfTheElevenInTheFirstSlots()
	{
		final byte[] players = new byte[3150], teamCode = new byte[30];
		for (int i = 0; i < 105; i++)
			players[105 + i] = (byte) (i * 7);
		final byte[] first = new byte[105], second = new byte[105];
		System.arraycopy(players, 105, second, 0, 105);
		// Ten starters are record 0, one is record 1; slot 11 (a substitute) is record 1 too.
		teamCode[3] = 1;
		teamCode[11] = 1;
		final int expected = (SaveData.computeValue(first, -1) * 10 + SaveData.computeValue(second, -1)) / 11;
		assertEquals(expected, GameState.calcOverall(teamCode, players));
	}

	@Test
	public void consentAsksAge13InTheUsAnd16Elsewhere()
	{
		Locale.setDefault(Locale.US);
		assertFalse(GameState.isExtended());
		Locale.setDefault(Locale.GERMANY);
		assertTrue(GameState.isExtended());
	}
}
