package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import java.util.Arrays;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Facility upgrades (UpgradeTask, layout 95): one facility at a time; a completed one moves its reward row on. */
@RunWith(GameTestRunner.class)
public class FacilityUpgradeTest
{
	private SceneNode root;

	@Before
	public void aNewCareer() throws Exception
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		Clock2.activity = MIDlet.bZj;
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		((short[][][]) raw.get(null))[95] = new short[53][16];
		WidgetUtil.elementData[95] = new short[53][16];
		((short[][][]) raw.get(null))[69] = new short[0][];
		WidgetUtil.elementData[69] = new short[0][];
		WidgetUtil.elementData[3] = new short[110][];
		// A new career's youth camp draws its prospects by the random generator from the player database's packs (no earlier test's).
		MathUtil.seedRandom(1);
		SharedStateFacade.setArgs(GameState.PACK_IDS);
		SaveData.newGame(false);
		root = GameState.rootNode;
		GameState.rootNode = new SceneNode();
		GameState.rewardTiers = null;
		Arrays.fill(GameState.rewardProgress, (byte) 0);
		Arrays.fill(GameState.rewardCounts, 0);
	}

	@After
	public void reset()
	{
		GameState.rootNode = root;
		Clock2.event = -1;
		GameState.deleteRecord("GAME_currency_sav");
		GameState.deleteRecord(GameState.REWARD_TRACK_RECORD);
		GameState.rewardTiers = null;
		Arrays.fill(GameState.rewardCounts, 0);
		MIDlet.bZj = null;
	}

	private void pressUpgrade(final int facility)
	{
		final UpgradeTask task = new UpgradeTask(facility);
		task.parentNode = new SceneNode();
		task.load();
		task.currentSequence.focused = new InputEvent(0, 6, 0, 0, 0, 0, 0, 0, null, null);
		Clock2.event = 5;
		task.onUpdate();
	}

	@Test
	public void anUpgradeWaitsWhileAnotherFacilityIsUpgrading()
	{
		CurrencyStore.addCurrency(0, 1000000 - CurrencyStore.getCoins());
		SaveData.storeOptionValue(1, 5, true);
		pressUpgrade(2);
		assertEquals(1000000, CurrencyStore.getCoins());
		assertEquals(0, SaveData.getRankCounterKey(2));

		SaveData.storeOptionValue(1, 0, true);
		pressUpgrade(2);
		assertEquals(1000000 - SaveData.boardSprites[1][2].getValue(), CurrencyStore.getCoins());
		assertTrue(SaveData.getRankCounterKey(2) != 0);
	}

	@Test
	public void aCompletedUpgradeReadiesItsFacilitysRewardRow()
	{
		assertFalse(GameState.isRewardReady(1));
		SaveData.advanceRank(3);
		assertEquals(1, SaveData.getRankCounter(3));
		assertTrue(GameState.isRewardReady(1));
		assertFalse(GameState.isRewardReady(0));
	}
}
