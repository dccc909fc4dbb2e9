package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Rewards the server sends are credited to the stores of their kinds. */
@RunWith(GameTestRunner.class)
public class RewardGrantTest
{
	@Before
	public void aNewCareer()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
	}

	@After
	public void reset()
	{
		GameStateProbe.endCareer();
	}

	@Test
	public void aServerRewardCreditsCoinsTheTrainingPointsThePlayerScreenSpendsAndCards()
	{
		final int coins = CurrencyStore.getCoins();
		final int points = SaveData.getFreeAgentCount();
		final ResultCounter rewards = new ResultCounter();
		rewards.parseRewards("{\"Coins\":300,\"Training_Point\":4,\"Silver_Player_card\":1}");
		final HashSet granted = new HashSet();
		for (int i = 0; i < rewards.rewardKinds.length; i++)
			GameState.grantReward(rewards.rewardKinds[i], GameState.decodeValue(rewards.rewardAmounts[i]), granted);
		assertEquals(coins + 300, CurrencyStore.getCoins());
		// The career's training points, which the player screen (46) shows and spends on a training.
		assertEquals(points + 4, SaveData.getFreeAgentCount());
		assertTrue(granted.contains(Integer.valueOf(Clock.getItemSlot("Silver_Player_card"))));
		assertEquals(1, granted.size());
	}
}
