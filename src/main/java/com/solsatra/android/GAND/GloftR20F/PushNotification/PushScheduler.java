package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solsatra.android.wrapper.NativeUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the local pushes: each one is an alarm that shows its notification through
 * LocalPushReceiver when its period (in seconds) is over. Keys are "PN_LID_" and the running
 * count kept in "pn_count_push_local".
 */
final class PushScheduler
{
	/** The longest period a local push may be scheduled for, in seconds: 30 days. */
	static int maxExpirationPeriod = 30 * 24 * 60 * 60;

	private static Context context;

	static void init()
	{
		context = NativeUtils2.getContext().getApplicationContext();
	}

	/** The time, seconds from now, as hours, minutes and seconds. */
	static String formatTime(String seconds)
	{
		return format("HH:mm:ss", seconds);
	}

	/** The date and time, seconds from now. */
	static String formatDateTime(String seconds)
	{
		return format("yyyy-MM-dd HH:mm:ss", seconds);
	}

	private static String format(String pattern, String seconds)
	{
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + Long.parseLong(seconds) * 1000L));
	}

	/** Schedules the push to show in the given seconds; returns its key. */
	static String schedule(Bundle params, int seconds)
	{
		SharedPreferences prefs = android.support.a.a_2.i(context);
		int count = prefs.getInt("pn_count_push_local", 0);
		String key = "PN_LID_" + count;
		prefs.edit().putInt("pn_count_push_local", count + 1).commit();
		Intent in = alarmIntent(key);
		in.putExtras(params);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
				PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return key;
	}

	static void cancelLocalPush(String key)
	{
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent(key), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if(pi != null)
		{
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
			pi.cancel();
		}
	}

	/** Cancels every local push scheduled so far. */
	static void cancelAll()
	{
		int count = android.support.a.a_2.i(context).getInt("pn_count_push_local", 0);
		for(int i = 0; i < count; i++)
		{
			cancelLocalPush("PN_LID_" + i);
		}
	}

	/** The key is the intent's action, so each push has its own alarm. */
	private static Intent alarmIntent(String key)
	{
		Intent in = new Intent(context, LocalPushReceiver.class);
		in.setAction(key);
		return in;
	}
}
