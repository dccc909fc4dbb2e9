package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The sale list (SaleItemListScreen, layout 96) keeps at least 16 players and a keeper. */
@RunWith(GameTestRunner.class)
public class SaleFloorTest
{
	@Before
	public void aSquadOfSeventeenWithOneKeeper() throws Exception
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		for (final int scene : new int[] { 96, 94 })
		{
			((short[][][]) raw.get(null))[scene] = new short[46][16];
			WidgetUtil.elementData[scene] = new short[46][16];
		}
		((short[][][]) raw.get(null))[69] = new short[0][];
		WidgetUtil.elementData[69] = new short[0][];
		WidgetUtil.elementData[3] = new short[110][];
		SaveData.newGame(false);
		SaveData.flags[0x46] = 17;
		for (int k = 0; k < 17; k++)
		{
			SaveData.flags[k * 105 + 2118 + 34] = (byte) (k == 0 ? 0 : 5);
			SaveData.flags[k * 105 + 2118 + 95] = 1;
			SaveData.flags[k * 105 + 2118 + 96] = 0;
		}
	}

	@After
	public void reset()
	{
		Clock2.event = -1;
		GameState.scrollOffset = 0;
		MIDlet.bZj = null;
	}

	private static void press(final SceneNode screen, final int button)
	{
		screen.currentSequence.focused = new InputEvent(0, button, 0, 0, 0, 0, 0, 0, null, null);
		Clock2.event = 5;
		screen.onUpdate();
	}

	/** Selects the players (the list shows them last first) and presses sell; the popup it opens. */
	private static SceneNode sell(final int... players)
	{
		final SaleItemListScreen screen = new SaleItemListScreen();
		screen.load();
		for (final int player : players)
		{
			GameState.scrollOffset = 16 - player;
			press(screen, 36);
		}
		press(screen, 21);
		return screen.nextNode;
	}

	private static int textOf(final SceneNode popup) throws Exception
	{
		final Field text = PurchasePopup2.class.getDeclaredField("popTextId");
		text.setAccessible(true);
		return text.getInt(popup);
	}

	@Test
	public void aSaleThatLeavesFewerThanSixteenIsRefused() throws Exception
	{
		assertEquals(2600, textOf(sell(1, 2)));
		assertTrue(sell(1) instanceof SalePopup);
	}

	@Test
	public void theLastKeeperIsNotSold() throws Exception
	{
		assertEquals(2601, textOf(sell(0)));
	}
}
