package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.Arrays;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The auction buy popup (153) charges 10000 coins per value unit through CurrencyStore. */
@RunWith(GameTestRunner.class)
public class AuctionBuyTest
{
	private final SceneNode parent = new SceneNode();
	private int step, level, modeLevel;
	private int[] cards;
	private android.app.Activity host;

	@Before
	public void aListingOfValueTen() throws Exception
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		// The squad the bought player joins measures his name in the fonts.
		host = Clock2.activity;
		Clock2.activity = Robolectric.buildActivity(android.app.Activity.class).get();
		SharedStateFacade.setArgs(GameState.PACK_IDS);
		GameState.loadFonts();
		// The popup's layout, scene 93 of the GUI pack (load sets its elements' state by element).
		GameState.loadGui();
		step = GameState.tutorialStep;
		level = GameState.progressLevel;
		modeLevel = GameState.modeLevel;
		GameState.countSlots(105);
		cards = GameState.cardIds[105].clone();
		// In the tutorial a player's score is a flat 500; the listing's byte 35 takes 2 percent of it.
		GameState.tutorialStep = 0;
		GameState.progressLevel = 0;
		Level.initSides();
		// A new career's youth camp draws its prospects by the random generator (no earlier test's seed).
		MathUtil.seedRandom(1);
		SaveData.newGame(false);
		SaveData.itemData = new byte[56 * 171];
		Clock2.writeShort(SaveData.itemData, 35, (short) 2);
	}

	@After
	public void reset()
	{
		GameState.tutorialStep = step;
		GameState.progressLevel = level;
		GameState.modeLevel = modeLevel;
		GameState.cardIds[105] = cards;
		for (final int[] pair : SaveData.itemAttributes)
			Arrays.fill(pair, -1);
		Clock2.event = -1;
		// The bought player's card that the buy queued (PopupQueue) is not left for the next test.
		Arrays.fill(PopupQueue.queueCounts, 0);
		GameState.deleteRecord("GAME_currency_sav");
		MIDlet.bZj = null;
		Clock2.activity = host;
	}

	private void pressBuy(final int coins) throws Exception
	{
		CurrencyStore.addCurrency(0, coins - CurrencyStore.getCoins());
		final PurchasePopup popup = new PurchasePopup(new JSONObject().put("StateAuctionBuyPop_playerID", 0));
		popup.parentNode = parent;
		popup.load();
		popup.currentSequence.focused = new InputEvent(0, 20, 0, 0, 0, 0, 0, 0, null, null);
		Clock2.event = 5;
		popup.onUpdate();
	}

	@Test
	public void theBuyChargesTheValueTimesTenThousandAndClosesAsBought() throws Exception
	{
		pressBuy(150000);
		assertEquals(50000, CurrencyStore.getCoins());
		assertEquals(2, SaveData.itemData[96]);
		assertEquals(153, parent.getIntAttribute("pop_id"));
		assertEquals(1, parent.getIntAttribute("pop_result"));
	}

	@Test
	public void aBuyBeyondTheCoinsIsRefused() throws Exception
	{
		pressBuy(99999);
		assertEquals(99999, CurrencyStore.getCoins());
		assertEquals(0, SaveData.itemData[96]);
		assertNull(parent.attributes);
	}

	@Test
	public void buyingACardKeepsTheOtherListingsOfItsKindOnTheirPlayers() throws Exception
	{
		final int other = GameState.cardId(105, 1);
		SaveData.itemAttributes[0] = new int[] { 105, 0 };
		SaveData.itemAttributes[1] = new int[] { 105, 1 };
		pressBuy(150000);
		assertEquals(cards.length - 1, GameState.cardIds[105].length);
		assertEquals(other, GameState.cardId(SaveData.itemAttributes[1][0], SaveData.itemAttributes[1][1]));
	}

	@Test
	public void theMarketListsPlayersFromTheirOwnDatabaseEntries()
	{
		// As at a start: the database is not read yet.
		GameState.dbPlayerNames = null;
		Arrays.fill(GameState.cardIds, null);
		// Past the tutorial's scout rows (the market reads its step as modeLevel): every player the coins pay for.
		GameState.tutorialStep = 6;
		MathUtil.seedRandom(1);
		CurrencyStore.addCurrency(0, 10000000 - CurrencyStore.getCoins());
		assertTrue(SaveData.refreshCandidates(true, false));
		final byte[] record = GameState.getPlayerRecord(GameState.cardId(SaveData.itemAttributes[0][0], SaveData.itemAttributes[0][1]));
		assertArrayEquals(Arrays.copyOfRange(record, 2, 22), Arrays.copyOfRange(SaveData.itemData, 2, 22));
		// and his country, the card kind he is listed under, whose icon the cards draw.
		assertEquals(SaveData.itemAttributes[0][0], SaveData.readSlotIndex(SaveData.itemData));
	}
}
