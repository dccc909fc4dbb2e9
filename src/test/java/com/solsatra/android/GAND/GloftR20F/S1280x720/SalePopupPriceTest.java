package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.drive;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.HostGLES20;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The market's sale popup (55, layout 93) paints a player's price in coins, as the sale (56) pays it. */
@RunWith(GameTestRunner.class)
public class SalePopupPriceTest
{
	private final android.app.Activity gameActivity = Clock2.activity;

	@Before
	public void records()
	{
		GameStateProbe.hostRecords();
	}

	@After
	public void reset()
	{
		GameStateProbe.endStartedGame(gameActivity);
	}

	/** The indices a frame draws: the market's sell row (31) opens the sale popup, painted until it is still; then its back. */
	private static int paintedSalePopup()
	{
		press(126, 31);
		assertTrue(top() instanceof StateAuctionSalePop);
		drive(3);
		final int[] sums = new int[2];
		for (int i = 0; i < 2; i++)
		{
			HostGLES20.draws.clear();
			drive(1);
			for (final int count : HostGLES20.draws)
				sums[i] += count;
		}
		assertEquals(sums[0], sums[1]);
		back();
		return sums[1];
	}

	private static int chars(final String text)
	{
		return text.replace(" ", "").length();
	}

	@Test
	public void theSalePopupPaintsThePriceInCoins() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			// The squad's first player is up for sale (status 1) and the market (150) is shown.
			SaveData.flags[2118 + 96] = 1;
			GameState.changeState(149);
			drive(2);
			GameState.changeState(150);
			drive(2);
			final int level = SaveData.computeScore(SaveData.getPlayerRecord(0));
			// Only his price's percent (record offset 35) changes between the two popups: a char
			// of the placeholder font is six indices.
			Clock2.writeShort(SaveData.flags, 2118 + 35, (short) 80);
			final int at80 = paintedSalePopup();
			Clock2.writeShort(SaveData.flags, 2118 + 35, (short) 8);
			final int at8 = paintedSalePopup();
			assertEquals(6 * (chars(SaveData.formatMoney(SaveData.percentOf(level, 80))) - chars(SaveData.formatMoney(SaveData.percentOf(level, 8)))), at80 - at8);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}
}
