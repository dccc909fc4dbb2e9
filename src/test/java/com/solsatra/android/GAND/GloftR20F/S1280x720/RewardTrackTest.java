package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The reward track: tiers read from the shipped rewards.txt, claims kept in the track's record. */
@RunWith(GameTestRunner.class)
public class RewardTrackTest
{
	@Before
	public void freshTrack()
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		Clock2.activity = MIDlet.bZj;
		GameStateProbe.freshRewardTrack();
	}

	@After
	public void reset()
	{
		GameState.deleteRecord(GameState.REWARD_TRACK_RECORD);
		GameState.rewardTiers = null;
		MIDlet.bZj = null;
	}

	@Test
	public void aReachedTierIsClaimedAndTheClaimOutlivesAReload()
	{
		assertFalse(GameState.isRewardReady(0));
		GameState.rewardCounts[0] = GameState.getRewardMax(0);
		assertTrue(GameState.isRewardReady(0));
		assertEquals(0, GameState.getRewardA(0, 2));
		GameState.markClaimed(0, (byte) 1);
		GameState.refreshRewards();

		GameState.rewardTiers = null;
		GameState.rewardProgress[0] = 0;
		assertEquals(1, GameState.getProgress(0));
		assertFalse(GameState.isRewardReady(0));
		assertTrue(GameState.getRewardMax(0) > GameState.rewardCounts[0]);
	}

	@Test
	public void aRowWithEveryTierClaimedIsDoneAndNeverReady()
	{
		final int tiers = GameState.getMaxProgress(6);
		GameState.markClaimed(6, (byte) tiers);
		GameState.rewardCounts[6] = Integer.MAX_VALUE;
		assertTrue(GameState.isRewardDone(6));
		assertFalse(GameState.isRewardReady(6));
		assertEquals(GameState.getRewardG(tiers - 1, 0), GameState.getRewardMax(6));
	}
}
