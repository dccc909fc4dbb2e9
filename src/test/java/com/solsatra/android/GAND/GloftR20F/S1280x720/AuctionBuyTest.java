package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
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
	private int step, level;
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
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		// The popup's layout: 40 plain elements (load sets its buttons' state by element).
		((short[][][]) raw.get(null))[93] = new short[40][16];
		WidgetUtil.elementData[93] = new short[40][16];
		step = GameState.tutorialStep;
		level = GameState.progressLevel;
		// In the tutorial a player's score is a flat 500; the listing's byte 35 takes 2 percent of it.
		GameState.tutorialStep = 0;
		GameState.progressLevel = 0;
		Level.initSides();
		SaveData.newGame(false);
		SaveData.itemData = new byte[56 * 171];
		Clock2.writeShort(SaveData.itemData, 35, (short) 2);
	}

	@After
	public void reset()
	{
		GameState.tutorialStep = step;
		GameState.progressLevel = level;
		Clock2.event = -1;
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
}
