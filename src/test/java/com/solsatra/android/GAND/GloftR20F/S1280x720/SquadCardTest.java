package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.confirm;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		GameState.inTournament = false;
	}

	@After
	public void reset()
	{
		GameState.menuSource = 0;
		// The card's hint bubble (text 2756, shown once: flag 0) is closed on its scene, 86.
		GameState.initUi();
		GameState.setFlag(0, false);
		// The name entry, once shown, makes no new career.
		SaveData.needInit = true;
		GameStateProbe.endCareer();
	}

	/** The squad (from the career hub) and its first row's card. */
	private static void theFirstRowsCard()
	{
		enter(91);
		press(91, 2);
		assertEquals(49, GameState.menuState);
		// The first row's detail button.
		releaseOn(11);
		assertEquals(47, GameState.menuState);
	}

	/** A touch released on the squad list's (scene 87) button, then a frame with none. */
	private static void releaseOn(final int element)
	{
		final short[] row = WidgetUtil.elementData[87][element];
		GameStateProbe.release(row[2] + row[5] / 2, row[3] + row[6] / 2);
		GameState.updateScreen();
	}

	/** One more player (a copy of record 2, as the youth camp signs one): 17, over the floor of 16. */
	private static void oneMorePlayer()
	{
		final byte[] signed = new byte[171];
		System.arraycopy(SaveData.flags, 2 * 105 + 2118, signed, 0, 105);
		System.arraycopy(SaveData.flags, 2 * 66 + 139, signed, 105, 66);
		SaveData.addPlayer(signed, null, 0);
	}

	/** The squad players up for sale (record byte 96, status 1). */
	private static int listed()
	{
		int listed = 0;
		for (int i = 0; i < SaveData.getPlayerCount(); i++)
			listed += SaveData.getPlayerRecord(i)[96] == 1 ? 1 : 0;
		return listed;
	}

	@Test
	public void aRowsDetailOpensItsPlayersCardWhoseBackReturnsToTheSquad()
	{
		theFirstRowsCard();
		assertEquals(86, WidgetUtil.currentScene);
		back();
		assertEquals(49, GameState.menuState);
	}

	@Test
	public void theCardsListButtonPutsThePlayerUpForSaleOverTheFloorOf16AndAgainAsksToTakeHimOff()
	{
		oneMorePlayer();
		theFirstRowsCard();
		press(86, 51);
		assertEquals(1, listed());
		// Its message (3553) closed, pressed again it asks (3552, the yes/no popup), and its yes (10) takes him off.
		back();
		press(86, 51);
		assertTrue(GameStateProbe.top() instanceof ConfirmPopup);
		GameStateProbe.tap(70, 10);
		GameState.updateScreen();
		assertEquals(0, listed());
	}

	@Test
	public void onADayWithAMatchTheCardHidesItsSaleButtonAndShowsItsElement43()
	{
		// Day 2 is not flagged (a match day), as describeStatus shows its text 3517 for it.
		SaveData.auctionIndex = 2;
		assertFalse(SaveData.isSlotFlagged(2));
		theFirstRowsCard();
		GameState.updateScreen();
		assertFalse(WidgetUtil.isElementChecked(86, 51));
		assertTrue(WidgetUtil.isElementChecked(86, 43));
	}

	@Test
	public void theListsSaleToggleTakesItsOwnRowsPlayerOffTheMarketNotTheLastCards()
	{
		oneMorePlayer();
		// The first row's card is seen (it keeps its player as the card's working copy), then the second row's toggle (34) puts its player up for sale and takes him off again.
		theFirstRowsCard();
		back();
		releaseOn(34);
		assertEquals(1, listed());
		GameState.updateScreen();
		releaseOn(34);
		assertEquals(0, listed());
	}

	@Test
	public void theCardsButton13GoesToThePlayerScreen()
	{
		theFirstRowsCard();
		confirm(86, 13);
		assertEquals(46, GameState.menuState);
	}

	@Test
	public void theCardsButton26GoesToTheNameEntryWhichKeepsTheCareer()
	{
		theFirstRowsCard();
		final int players = SaveData.getPlayerCount();
		press(86, 26);
		assertEquals(30, WidgetUtil.currentScene);
		// A saved career's name is taken (takeEntry): no new career is made.
		assertFalse(GameState.inTournament);
		assertEquals(players, SaveData.getPlayerCount());
	}
}
