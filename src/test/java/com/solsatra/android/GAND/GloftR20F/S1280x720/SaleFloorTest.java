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
		GameStateProbe.rememberShown();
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
		// newGame's Market.refresh reads the auction list: none, as at the start.
		GameStateProbe.listsAsAtStart();
		// A new career's youth camp draws its prospects by the random generator from the player database's packs (no earlier test's).
		MathUtil.seedRandom(1);
		SharedStateFacade.setArgs(GameState.PACK_IDS);
		Clock2.activity = MIDlet.bZj;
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
		GameState.scrollOffset = 0;
		GameStateProbe.endCareer();
		// The game's GUI pack again in place of the scene tables emptied here (a game's loader reads it once a process).
		SharedStateFacade.setArgs(GameState.PACK_IDS);
		GameState.loadGui();
	}

	/** A touch released on a button of the squad screen (scene 87), then a frame with none (as CareerWalkTest). */
	private static void tap(final int element)
	{
		final short[] button = WidgetUtil.elementData[87][element];
		GameState.releaseX = button[2] + button[5] / 2;
		GameState.releaseY = button[3] + button[6] / 2;
		GameState.updateScreen();
		GameState.releaseX = -1;
		GameState.releaseY = -1;
		Clock2.event = -1;
		GameState.updateScreen();
	}

	/** The record the sale popup is asked for (the one entry of 1). */
	private static int recordOnSale()
	{
		for (int k = 0; k < 30; k++)
			if (SalePopup.rewardCounts[k] == 1)
				return k;
		return -1;
	}

	/**
	 * On the squad screen (49, scene 87) sorted by score (header 61, best first), a sale
	 * of row 0 moves every later record down one; row 0's sell then asks about the best of those left.
	 */
	@Test
	public void afterASaleTheSortedSquadsFirstRowIsTheBestLeft() throws Exception
	{
		GameStateProbe.loadPacks();
		MathUtil.seedRandom(1);
		com.solsatra.android.GAND.GloftR20F.TrackerProbe.start();
		Level.initSides();
		SaveData.newGame(false);
		SaveData.resetAndReload();
		GameState.sceneState = -1;
		WidgetUtil.currentScene = -1;
		GameState.tutorialStep = 18;
		// Two more players (copies of records 2 and 3, as the youth camp signs one), so two sales fit over the floor of 16.
		for (final int k : new int[] { 2, 3 })
		{
			final byte[] signed = new byte[171];
			System.arraycopy(SaveData.flags, k * 105 + 2118, signed, 0, 105);
			System.arraycopy(SaveData.flags, k * 66 + 139, signed, 105, 66);
			SaveData.addPlayer(signed, null, 0);
		}
		assertEquals(18, SaveData.getPlayerCount());
		GameState.changeState(49);
		GameState.updateScreen();
		assertEquals(87, WidgetUtil.currentScene);
		tap(61);
		tap(27);
		// The best by score is the last signed copy, record 17, which the sale leaves no longer existing.
		assertEquals(17, recordOnSale());
		final SceneNode popup = GameState.rootNode.nextNode;
		assertTrue(popup instanceof SalePopup);
		// Its confirm, layout 94's button 9.
		GameStateProbe.tap(94, 9);
		GameState.updateScreen();
		assertEquals(17, SaveData.getPlayerCount());
		int best = Short.MIN_VALUE;
		for (int k = 0; k < 17; k++)
			best = Math.max(best, (short) SaveData.computeScore(SaveData.getPlayerRecord(k)));
		tap(27);
		assertTrue(GameState.rootNode.nextNode instanceof SalePopup);
		assertEquals(best, (short) SaveData.computeScore(SaveData.getPlayerRecord(recordOnSale())));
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
