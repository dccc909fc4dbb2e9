package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.toTheCareerHub;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The sale popup (55, StateAuctionSalePop, layout 93) a squad player's row on the market opens: its button 37 and the confirm it asks. */
@RunWith(GameTestRunner.class)
public class SaleInfoButtonTest
{
	@Before
	public void aNewCareerWithItsSquad()
	{
		GameStateProbe.rememberShown();
		// No auction list is held, as at the game's start (as MarketWalkTest).
		SaveData.itemData = null;
		SaveData.bonusCount = 0;
		GameStateProbe.newCareer();
		SaveData.resetAndReload();
		GameState.tutorialStep = RangeTables.rangeRules.length;
	}

	@After
	public void reset()
	{
		GameStateProbe.endCareer();
		SaveData.itemData = null;
		SaveData.bonusCount = 0;
	}

	@Test
	public void theSalePopupsButton37AsksAndItsYesPutsThePlayerUpAtThePrice80() throws Exception
	{
		// The squad's first player is up for sale (record byte 96, status 1, as the card's button 51 sets it).
		SaveData.flags[2118 + 96] = 1;
		toTheCareerHub();
		press(91, 1);
		assertEquals(150, GameState.menuState);
		// His sell row (31) opens the sale popup; its button 37 asks text 3573 or 3642 (the confirm popup, 95).
		press(126, 31);
		assertTrue(top() instanceof StateAuctionSalePop);
		tap(93, 37);
		GameState.updateScreen();
		assertTrue(top() instanceof ConfirmPopup);
		// Its yes (10): the sale popup takes the answer, sets the price 80 (record offset 35) and closes.
		tap(70, 10);
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(80, SaveData.flags[2118 + 35] & 0xFF | (SaveData.flags[2118 + 36] & 0xFF) << 8);
		assertFalse(top() instanceof StateAuctionSalePop);
	}
}
