package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.pressOn;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The facility timers (FacilityScreen) count the wall clock: an upgrade runs its hours, and its local notice is due at its end. */
@RunWith(GameTestRunner.class)
public class FacilityTimerTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	private final int tutorialStep = GameState.tutorialStep;

	@Before
	public void records()
	{
		GameStateProbe.hostRecords();
	}

	@After
	public void reset()
	{
		GameStateProbe.noCoins();
		GameStateProbe.endStartedGame(gameActivity);
		GameState.tutorialStep = tutorialStep;
		GameState.pushEnabled = false;
		GameState.scheduledEvents.clear();
	}

	/** The millisecond the local notice of tag is scheduled for (the game's alarm, PushScheduler). */
	private static long dueOf(final String tag)
	{
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (final ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (tag.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("pn_tag")))
				return alarm.triggerAtTime;
		throw new AssertionError("no notice " + tag);
	}

	@Test
	public void anUpgradeBoughtRunsItsHoursAndItsNoticeIsDueAtItsEnd() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			// Past the tutorial, the push question answered yes, coins for the youth camp's upgrade.
			GameState.tutorialStep = 18;
			GameState.pushEnabled = true;
			CurrencyStore.addCurrency(0, 1000000 - CurrencyStore.getCoins());
			// A first start's main menu asks the consent first: ticked and continued.
			GameStateProbe.enter(5);
			GameStateProbe.tap(81, 10);
			GameStateProbe.tap(81, 7);
			GameStateProbe.toTheCareerHub();
			// Career hub -> facilities (89): the youth camp's upgrade button (72) opens its upgrade (110), whose button 6 buys it.
			press(91, 4);
			pressOn(top(), 72, -1);
			assertTrue(top() instanceof UpgradeTask);
			pressOn(top(), 6, -1);
			assertTrue(top() instanceof FacilityScreen);
			final int hours = FacilityScreen.getUpgradeHours(3);
			final int end = SaveData.getRankCounterKey(3);
			assertEquals(hours << 1, end - ByteFlags.getMinOffset(), 1);

			// A frame of the facilities schedules its notice for the upgrade's end, and the hospital's for its production's.
			GameState.updateScreen();
			assertEquals(ByteFlags.toSeconds(end) * 1000L, dueOf("youth_camp_upgrade"), 1000);
			assertEquals(ByteFlags.toSeconds(Clock2.readInt(SaveData.flags, 5398)) * 1000L, dueOf("medikit_finished"), 1000);

			// Half its time passes: its count-down shrinks and the level stays; the rest passes: it completes.
			final int remaining = FacilityScreen.getRemainingUpgrade(3);
			GameStateProbe.facilityTimePasses(hours);
			GameState.updateScreen();
			assertTrue(FacilityScreen.getRemainingUpgrade(3) <= remaining - hours);
			assertEquals(0, SaveData.getRankCounter(3));
			GameStateProbe.facilityTimePasses(hours);
			GameState.updateScreen();
			assertEquals(1, SaveData.getRankCounter(3));
			assertEquals(0, SaveData.getRankCounterKey(3));
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}
}
