package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.HashSet;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Rewards the server sends are credited to the stores of their kinds. */
@RunWith(GameTestRunner.class)
public class RewardGrantTest
{
	@After
	public void reset()
	{
		GameState.deleteRecord("GAME_currency_sav");
		MIDlet.bZj = null;
	}

	@Test
	public void aServerRewardCreditsCoinsTrainingPointsAndCards()
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		final int coins = CurrencyStore.getCoins();
		final int points = GameState.trainingPoints.getValue();
		final ResultCounter rewards = new ResultCounter();
		rewards.parseRewards("{\"Coins\":300,\"Training_Point\":4,\"Silver_Player_card\":1}");
		final HashSet granted = new HashSet();
		for (int i = 0; i < rewards.rewardKinds.length; i++)
			GameState.grantReward(rewards.rewardKinds[i], GameState.decodeValue(rewards.rewardAmounts[i]), granted);
		assertEquals(coins + 300, CurrencyStore.getCoins());
		assertEquals(points + 4, GameState.trainingPoints.getValue());
		assertTrue(granted.contains(Integer.valueOf(Clock.getItemSlot("Silver_Player_card"))));
		assertEquals(1, granted.size());
	}
}
