package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The result screen (layout 131) pays the match's reward by its result and the goals scored. */
@RunWith(GameTestRunner.class)
public class MatchRewardTest
{
	private ResultScreen screen;

	@Before
	public void aResultScreenWithItsRewardsHidden() throws Exception
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		((short[][][]) raw.get(null))[131] = new short[18][16];
		WidgetUtil.elementData[131] = new short[18][16];
		Level.initSides();
		FlowControl.hideRewards = true;
	}

	@After
	public void reset()
	{
		FlowControl.hideRewards = false;
		GameState.deleteRecord("GAME_currency_sav");
		MIDlet.bZj = null;
	}

	private int rewardFor(final int home, final int away)
	{
		Level.home.score.setValue(home);
		Level.away.score.setValue(away);
		final int coins = CurrencyStore.getCoins();
		screen = new ResultScreen();
		screen.onRender();
		return CurrencyStore.getCoins() - coins;
	}

	@Test
	public void theRewardIsPaidOnceHoweverManyFramesShowIt()
	{
		final int coins = CurrencyStore.getCoins() + rewardFor(2, 0);
		screen.onRender();
		screen.onRender();
		assertEquals(coins, CurrencyStore.getCoins());
	}

	@Test
	public void aWinPaysMoreThanADrawAndEachGoalAHundred()
	{
		assertEquals(1300, rewardFor(3, 1));
		assertEquals(600, rewardFor(1, 1));
		assertEquals(100, rewardFor(0, 2));
	}
}
