package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.pressOn;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.toTheCareerHub;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The transfer market (150, SaveData.handleAuctionScreen): its buy list holds the players the user
 * has made an offer for on their card, from the scout list its button 92 opens; the candidates it
 * offers follow the tutorial's step (GameState.modeLevel).
 */
@RunWith(GameTestRunner.class)
public class MarketWalkTest
{
	private final int modeLevel = GameState.modeLevel;

	@Before
	public void aNewCareerOnTheGuiPack()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
		// The team screen's confirm in a new career makes its squad.
		SaveData.resetAndReload();
		// The tutorial is read through (as HubsTest).
		GameState.tutorialStep = RangeTables.rangeRules.length;
	}

	@After
	public void reset()
	{
		GameStateProbe.endCareer();
		GameState.modeLevel = modeLevel;
		// A test's match day leaves its match played (as MatchDayTest resets it).
		GameState.matchDone = false;
		// The market's next entry starts its lists at the top (a test may leave it scrolled).
		GameState.listInitialized = false;
	}

	/** The listing in the auction list whose byte 96 (its status) is status, or -1. */
	private static int listingOfStatus(final int status)
	{
		for (int slot = 0; slot < 56; slot++)
			if (SaveData.itemData[slot * 171 + 96] == status)
				return slot;
		return -1;
	}

	/** A candidate's asking price as the market's filter and the buy popup count it: his score at 140 percent, in units of 10000 coins. */
	private static int priceOf(final int slot)
	{
		return SaveData.computeScore(SaveData.copyItemRecord(slot)) * 140 / 100;
	}

	@Test
	public void aPlayerOfferedForFromTheScoutListIsBoughtFromTheMarketsBuyRowAndHisCardShows() throws Exception
	{
		CurrencyStore.addCurrency(0, 10000000 - CurrencyStore.getCoins());
		// Day 1, a day without a match (flagged in the season calendar): the card offers for a player only then.
		SaveData.auctionIndex = 1;
		toTheCareerHub();
		// Career hub -> the market (150, scene 126): a new career's buy list (rows 63 to 67) is empty.
		press(91, 1);
		assertEquals(150, GameState.menuState);
		assertEquals(0, SaveData.secondaryCount);
		assertFalse(WidgetUtil.isVisible(126, 63));
		// Its button 92 opens the scout list (53, scene 92), whose row 44 opens that player's card (54).
		touch(92);
		assertEquals(53, GameState.menuState);
		touch(44);
		assertEquals(54, GameState.menuState);
		assertEquals(-1, listingOfStatus(1));
		// The card's button 69 (not a touch item of layout 86) makes the offer: the listing's status becomes 1.
		pressOn(top(), 69, -1);
		final int slot = listingOfStatus(1);
		assertTrue(slot >= 0);
		// Back to the scout list, back to the hub, and into the market again: the player is on its buy row,
		back();
		assertEquals(53, GameState.menuState);
		back();
		assertEquals(91, GameState.menuState);
		press(91, 1);
		assertEquals(1, SaveData.secondaryCount);
		// The row's detail (44) opens his card, whose back returns to the market.
		touch(44);
		assertEquals(54, GameState.menuState);
		back();
		assertEquals(150, GameState.menuState);
		// whose buy button shows once the days reach the offer's answer day (the int at byte 97).
		assertFalse(WidgetUtil.isVisible(126, 63));
		SaveData.auctionIndex = Clock2.readInt(SaveData.itemData, slot * 171 + 97);
		GameState.updateScreen();
		assertTrue(WidgetUtil.isVisible(126, 63));
		// The row's buy button (63) opens the buy popup (153), whose buy (20) pays for him.
		touch(63);
		assertTrue(top() instanceof PurchasePopup);
		final int price = SaveData.percentOf(SaveData.computeScore(SaveData.copyItemRecord(slot)), 140) * 10000;
		final int squad = SaveData.getPlayerCount();
		final String name = SaveData.readItemName(slot);
		pressOn(top(), 20, -1);
		assertEquals(10000000 - price, CurrencyStore.getCoins());
		// The offer is closed (status 2, which the market's next frame moves to the list's end).
		assertEquals(-1, listingOfStatus(1));
		assertEquals(squad + 1, SaveData.getPlayerCount());
		assertEquals(150, GameState.menuState);
		// The market takes the buy's answer and shows the new-player cards' queue (117), which lists him;
		assertTrue(top() instanceof PopupQueue);
		final java.lang.reflect.Field items = PopupQueue.class.getDeclaredField("items");
		items.setAccessible(true);
		final ImageData[] cards = (ImageData[]) items.get(top());
		assertEquals(1, cards.length);
		assertEquals(name, cards[0].name);
		// its back goes on to the market.
		back();
		assertFalse(top() instanceof PopupQueue);
		assertEquals(150, GameState.menuState);
		// The bought player has left its buy list: no row, no buy button to buy him again.
		assertEquals(0, SaveData.secondaryCount);
		assertFalse(WidgetUtil.isVisible(126, 63));
	}

	/** The squad players of that name (the made-up names repeat). */
	private static int namesakes(final String name)
	{
		int count = 0;
		for (int k = 0; k < SaveData.getPlayerCount(); k++)
			count += name.equals(SaveData.getFullName(k)) ? 1 : 0;
		return count;
	}

	/**
	 * A full squad (30) that buys a player: he waits in the reserve list, and his card's back opens
	 * the release list (52, SaleItemListScreen), where a squad player released through the sale
	 * popup (56) makes room for him; the list then finishes back on the market. He joins with no
	 * season figures (SaveData.entryTable, which the detail scene 134 shows by squad index), while the
	 * figures of the player who stood last move down one place with him.
	 */
	@Test
	public void aFullSquadsBuyOpensTheReleaseListWhoseReleaseLetsTheBoughtPlayerIn() throws Exception
	{
		// Fourteen more players (copies of records 2 to 15, as the youth camp signs one): a squad of 30.
		for (int k = 2; k < 16; k++)
		{
			final byte[] signed = new byte[171];
			System.arraycopy(SaveData.flags, k * 105 + 2118, signed, 0, 105);
			System.arraycopy(SaveData.flags, k * 66 + 139, signed, 105, 66);
			SaveData.addPlayer(signed, null, 0);
		}
		assertEquals(30, SaveData.getPlayerCount());
		SaveData.entryTable[29] = new int[] { 9, 4, 2, 1, 0 };
		CurrencyStore.addCurrency(0, 10000000 - CurrencyStore.getCoins());
		toTheCareerHub();
		// An offer (status 1) answered today: the market's buy row (63) opens its buy popup, whose buy (20) pays.
		SaveData.itemData[96] = 1;
		Clock2.writeInt(SaveData.itemData, 97, SaveData.auctionIndex);
		press(91, 1);
		GameState.updateScreen();
		final String bought = SaveData.readItemName(0);
		touch(63);
		pressOn(top(), 20, -1);
		// He waits in the reserve list; his card shows (117), and its back opens the release list.
		assertEquals(30, SaveData.getPlayerCount());
		assertEquals(1, SaveData.getPlayerCacheVersion());
		assertTrue(top() instanceof PopupQueue);
		back();
		assertTrue(top() instanceof SaleItemListScreen);
		// Its rows: the bought player (id 30), then the squad's records from 0; the third row's, record 1, is picked and the sale (21) asked.
		GameState.scrollOffset = 0;
		final String released = SaveData.getFullName(1);
		final int namesake = namesakes(released);
		pressOn(top(), 38, -1);
		pressOn(top(), 21, -1);
		assertTrue(top() instanceof SalePopup);
		// The sale popup's confirm releases him (one player of his name fewer): the bought player joins the squad, and the list finishes on the market.
		tap(94, 9);
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(30, SaveData.getPlayerCount());
		assertEquals(0, SaveData.getPlayerCacheVersion());
		assertEquals(bought, SaveData.getFullName(29));
		assertEquals(namesake - 1, namesakes(released));
		assertArrayEquals(new int[] { 9, 4, 2, 1, 0 }, SaveData.entryTable[28]);
		assertArrayEquals(new int[5], SaveData.entryTable[29]);
		assertFalse(top() instanceof SaleItemListScreen);
		assertEquals(150, GameState.menuState);
	}

	@Test
	public void inTheTutorialsScoutRowsTheMarketOffersOneStrikerOfEightyOneToEightySix()
	{
		// Row 3 ({2, 91, 53}): the hub's way to the scout list; no coins are asked for.
		GameState.tutorialStep = 3;
		// The list the candidates are written to, as initAuctionList allocates it.
		SaveData.itemData = new byte[56 * 171];
		CurrencyStore.addCurrency(0, -CurrencyStore.getCoins());
		assertTrue(SaveData.refreshCandidates(true, false));
		assertEquals(1, SaveData.bonusCount);
		final byte[] record = SaveData.copyItemRecord(0);
		assertEquals(8, record[34]);
		final int value = SaveData.computeValue(record, -1);
		assertTrue("value " + value, value >= 81 && value <= 86);
	}

	@Test
	public void pastTheTutorialTheMarketOffersThePlayersTheCoinsPayForTheDearestFirst()
	{
		CurrencyStore.addCurrency(0, 3000000 - CurrencyStore.getCoins());
		SaveData.itemData = new byte[56 * 171];
		assertTrue(SaveData.refreshCandidates(true, false));
		assertTrue(SaveData.bonusCount > 1);
		for (int slot = 0; slot < SaveData.bonusCount; slot++)
		{
			assertTrue("candidate " + slot, priceOf(slot) * 10000 < 3000000);
			if (slot > 0)
				assertTrue("candidate " + slot, priceOf(slot) <= priceOf(slot - 1));
		}
	}

	/** The sale popup (55, StateAuctionSalePop, layout 93) a squad player's row opens: its button 37 and the confirm it asks. */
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

	/**
	 * Six more players (copies of records 2 to 7), all up for sale: records 16 to 20 rank first (byte 44, 70) and wait (the int at 101),
	 * record 21 ranks last (the list is ordered by rank, best first) and is ready: only his sell button shows.
	 */
	private static void sixMorePlayersUpForSale()
	{
		for (int k = 16; k < 22; k++)
		{
			final byte[] signed = new byte[171];
			System.arraycopy(SaveData.flags, (k - 14) * 105 + 2118, signed, 0, 105);
			System.arraycopy(SaveData.flags, (k - 14) * 66 + 139, signed, 105, 66);
			signed[96] = 1;
			signed[44] = (byte) (k < 21 ? 70 : 10);
			Clock2.writeInt(signed, 101, k < 21 ? SaveData.auctionIndex + 100 : 0);
			SaveData.addPlayer(signed, null, 0);
		}
	}

	/** The sale list's rows scrolled (list 36): each row's sell button (31 to 35) acts on the player its row shows. */
	@Test
	public void aScrolledSaleListsSellButtonActsOnThePlayerItsRowShows() throws Exception
	{
		sixMorePlayersUpForSale();
		toTheCareerHub();
		press(91, 1);
		assertFalse(WidgetUtil.isVisible(126, 35));
		// A drag of one row (the rows it moved, kept in the list's slot 10): the rows show the list's entries 1 to 5.
		WidgetUtil.elementData[126][36][10] = 1;
		GameState.updateScreen();
		assertTrue(WidgetUtil.isVisible(126, 35));
		// The last row's sell opens his sale popup, whose button 37 and yes put him up at the price 80 (record offset 35).
		press(126, 35);
		tap(93, 37);
		GameState.updateScreen();
		tap(70, 10);
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(80, SaveData.getPlayerRecord(21)[35]);
	}

	/** The sale list scrolled by a row, then the (empty) buy list dragged: the sale list's last detail row opens the card of the player it shows. */
	@Test
	public void aScrolledSaleListsDetailRowOpensThePlayerItsRowShows() throws Exception
	{
		sixMorePlayersUpForSale();
		toTheCareerHub();
		press(91, 1);
		WidgetUtil.elementData[126][36][10] = 1;
		GameState.updateScreen();
		WidgetUtil.elementData[126][59][10] = 1;
		GameState.updateScreen();
		press(126, 16);
		assertEquals(21, SaveData.currentSlot);
	}

	/** The buy list's rows scrolled (list 59): each row's buy button (63 to 67) acts on the player its row shows. */
	@Test
	public void aScrolledBuyListsBuyButtonActsOnThePlayerItsRowShows() throws Exception
	{
		CurrencyStore.addCurrency(0, 10000000 - CurrencyStore.getCoins());
		toTheCareerHub();
		// Six offers (status 1) waiting for their answer day (the int at byte 97); the player the list
		// (by value, best first) shows last has it today.
		for (int slot = 0; slot < 6; slot++)
		{
			SaveData.itemData[slot * 171 + 96] = 1;
			Clock2.writeInt(SaveData.itemData, slot * 171 + 97, SaveData.auctionIndex + 5);
		}
		press(91, 1);
		final java.lang.reflect.Field rows = SaveData.class.getDeclaredField("levelTimes");
		final java.lang.reflect.Method entry = SaveData.class.getDeclaredMethod("remapLevelIndex", int.class);
		rows.setAccessible(true);
		entry.setAccessible(true);
		final int last = (Integer) entry.invoke(null, ((int[]) rows.get(null))[5]);
		Clock2.writeInt(SaveData.itemData, last * 171 + 97, SaveData.auctionIndex);
		GameState.updateScreen();
		assertFalse(WidgetUtil.isVisible(126, 67));
		// A drag of one row (as above; the buttons follow it from the next frame): the rows show the list's entries 1 to 5.
		WidgetUtil.elementData[126][59][10] = 1;
		GameState.updateScreen();
		GameState.updateScreen();
		assertTrue(WidgetUtil.isVisible(126, 67));
		// The last row's buy opens his buy popup, whose buy (20) closes his offer alone.
		press(126, 67);
		pressOn(top(), 20, -1);
		for (int slot = 0; slot < 6; slot++)
			assertEquals(slot == last, SaveData.itemData[slot * 171 + 96] != 1);
	}

	/** The scout card (54) makes an offer only while fewer than five are made (else text 3545, with 5). */
	@Test
	public void theScoutCardMakesNoSixthOffer() throws Exception
	{
		CurrencyStore.addCurrency(0, 10000000 - CurrencyStore.getCoins());
		SaveData.auctionIndex = 1;
		toTheCareerHub();
		// Five offers made (status 1), on the cheapest candidates; the scout list's first row (44) is not one of them.
		for (int slot = 45; slot < 50; slot++)
			SaveData.itemData[slot * 171 + 96] = 1;
		press(91, 1);
		touch(92);
		touch(44);
		assertEquals(54, GameState.menuState);
		pressOn(top(), 69, -1);
		int offers = 0;
		for (int slot = 0; slot < 56; slot++)
			offers += SaveData.itemData[slot * 171 + 96] == 1 ? 1 : 0;
		assertEquals(5, offers);
	}

	/** Each open listing's card (SaveData.itemAttributes, the pair a buy takes off the market) is the database player its record holds. */
	private static void eachListingIsItsCardsPlayer()
	{
		for (int slot = 0; slot < 56; slot++)
			if (slot < SaveData.bonusCount || SaveData.itemData[slot * 171 + 96] == 1)
			{
				final int[] pair = SaveData.itemAttributes[slot];
				assertTrue("listing " + slot, GameState.canPlace(pair[0], pair[1]));
				final byte[] record = GameState.getPlayerRecord(GameState.cardId(pair[0], pair[1]));
				assertArrayEquals("listing " + slot, java.util.Arrays.copyOfRange(record, 2, 22), java.util.Arrays.copyOfRange(SaveData.itemData, slot * 171 + 2, slot * 171 + 22));
			}
	}

	/** Over a match day: a purchase closes its listing (the last moves into its place) and the day's end makes the new list, where the offer left open waits. */
	@Test
	public void overAMatchDayEachListingStaysItsPlayersAndAnOpenOfferKeepsItsPlayer() throws Exception
	{
		SaveData.loadTeams();
		CurrencyStore.addCurrency(0, 30000000 - CurrencyStore.getCoins());
		// Day 0 (flagged): offers for the scout list's first two players (rows 44 and 45).
		toTheCareerHub();
		for (int row = 44; row <= 45; row++)
		{
			press(91, 1);
			touch(92);
			touch(row);
			pressOn(top(), 69, -1);
			back();
			back();
		}
		// Their answer day (2), a league day: the first is bought from the market's buy row.
		SaveData.auctionIndex = 2;
		press(91, 1);
		touch(63);
		pressOn(top(), 20, -1);
		GameState.updateScreen();
		eachListingIsItsCardsPlayer();
		// The day's match from the pre-match hub, simulated; the round's results lead back to the hub, which makes day 3's list.
		GameStateProbe.enter(5);
		press(5, 0);
		press(11, 62);
		GameStateProbe.enter(12);
		for (int i = 0; i <= 72 && GameState.menuState == 12; i++)
			GameState.updateScreen();
		GameState.updateScreen();
		GameState.updateScreen();
		press(18, 48);
		press(57, 6);
		assertEquals(149, GameState.menuState);
		assertEquals(3, SaveData.auctionIndex);
		assertEquals(50, listingOfStatus(1));
		eachListingIsItsCardsPlayer();
	}

	/** The squad screen's (49) sale toggle on a row (33 to 37) puts its player up at the price the sale popup shows and sells at, 80 percent of his score. */
	@Test
	public void aPlayerPutUpFromTheSquadScreenIsSoldAtEightyPercentOfHisScore() throws Exception
	{
		// A seventeenth player (a copy of record 2, as the youth camp signs one): one over the floor of 16.
		final byte[] signed = new byte[171];
		System.arraycopy(SaveData.flags, 2 * 105 + 2118, signed, 0, 105);
		System.arraycopy(SaveData.flags, 2 * 66 + 139, signed, 105, 66);
		SaveData.addPlayer(signed, null, 0);
		// A league day: the sale is ready on it.
		SaveData.auctionIndex = 2;
		toTheCareerHub();
		press(91, 2);
		assertEquals(49, GameState.menuState);
		touch(33);
		int player = -1;
		for (int k = 0; k < SaveData.getPlayerCount(); k++)
			if (SaveData.getPlayerRecord(k)[96] == 1)
				player = k;
		final int price = SaveData.percentOf(SaveData.computeScore(SaveData.getPlayerRecord(player)), 80) * 10000;
		final int coins = CurrencyStore.getCoins();
		// The market's sale row opens his sale popup (55), whose sell (20) asks the sale (56); its confirm sells him.
		toTheCareerHub();
		press(91, 1);
		press(126, 31);
		pressOn(top(), 20, -1);
		assertTrue(top() instanceof SalePopup);
		tap(94, 9);
		assertEquals(16, SaveData.getPlayerCount());
		assertTrue(price > 0);
		assertEquals(coins + price, CurrencyStore.getCoins());
	}
}
