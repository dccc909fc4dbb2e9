/*
 * Manages the game's push notifications. It keeps settings, user ids, group ids and scheduled
 * local pushes in SharedPreferences as pipe-separated strings, builds and posts notifications, and
 * turns the extras of a tapped notification into data for the game. init must run first, because
 * most static methods get their Context from activityRef. handlePush schedules a local push
 * through PushScheduler, then records its key under a LocalPNType_ group key and the group id
 * under PN_GroupId; cancelAllGroups and clearGroup later walk those lists to cancel them.
 * showNotification stacks "launch" and "info" messages per group, and clearGroupStack resets that
 * stack.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.wrapper.LaunchNotificationTracker;
import com.solsatra.android.wrapper.NativeUtils2;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.microedition.midlet.MIDlet;

public class PushNotificationManager
{
	/**
	 * Set to true by init just before the launch intent is handled, and set to false by
	 * launchGame(Context, Intent) when activityRef already exists; handleLaunchIntent copies it
	 * into pushBundle as pn_launch_game.
	 */
	private static boolean						launchGame			= false;
	private static boolean						goToMultiplayer		= false;
	/**
	 * Rebuilt by handleLaunchIntent from the extras of the notification that opened the game.
	 */
	private static Bundle						pushBundle;

	public static boolean						pushEnabled			= false;
	public static String						serverUrl			= null;
	public static boolean						customSoundEnabled	= false;
	public static String						customSoundName		= null;
	public static boolean						silentMode			= false;
	public static String						userTag				= null;
	/**
	 * A weak reference, so this static holder does not keep the activity alive. It is null until
	 * init runs, and get() can return null once the activity is collected.
	 */
	private static WeakReference<Activity>		activityRef;
	private static PushNotificationManager		instance			= null;
	public static String						clientId			= "CLIENTID";
	/**
	 * Server language codes accepted by setLanguage, compared against the upper-cased input.
	 */
	private static String[]						supportedLanguages	= new String[]
																	{ "EN", "FR",
			"DE", "ES", "IT", "BR", "PT", "TR", "RU", "PL", "ZT", "JA", "ZH", "KO", "TH", "VI", "AR", "TK", "ID", "ES_LATAM" };
	/**
	 * One of these three ids is chosen by createChannel for the channel the notification is posted
	 * on.
	 */
	static String								defaultChannelId	= "GL_Channel";
	static String								silentChannelId		= "GL_Channel_Silent";
	static String								customChannelId		= "GL_Channel_Custom";

	/**
	 * True only below API 8, in which case init skips registration and records status 1000.
	 */
	private static boolean						legacyApi			= Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? false
																			: true;

	/**
	 * Status slots: index 5 holds the registration status (0, 1000 or 2001) and index 2 holds
	 * handlePush's failure code (1005 or 1006); no other index is written in this class.
	 */
	private static int[]						resultCodes			= new int[7];


	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * Any exception from the encoder yields an empty string instead of propagating.
	 */
	private static String urlEncode(String s)
	{
		String r = "";
		try
		{
			r = URLEncoder.encode(s, "UTF-8");
		}
		catch(Exception e)
		{
		}
		return r;
	}

	/**
	 * Matching is case-insensitive, but the stored value is lower case. "br" becomes "pt",
	 * "ES_LATAM" becomes "le", and an unknown code such as "xx" falls back to "en". language must
	 * not be null, because toUpperCase is called on it directly.
	 */
	public static void setLanguage(String language)
	{
		String langServer = language.toUpperCase();
		int i = 0;
		for(; i < supportedLanguages.length; i++)
		{
			if(langServer.equals(supportedLanguages[i]))
			{
				break;
			}
		}

		String lang;
		if(i >= supportedLanguages.length)
		{
			lang = "en";
		}
		else
		{
			lang = language.toLowerCase();
			if(lang.equals("br"))
			{
				lang = "pt";
			}
			else if(lang.equals("es_latam"))
			{
				lang = "le";
			}
		}
		SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pn_language", lang);
		editor.commit();
	}

	public static void setPushEnabled(boolean enabled)
	{
		// If this lookup returns any value other than "1", the request is forced to false; a null
		// result leaves the caller's choice unchanged.
		String valSrvPN = MIDlet.a(MIDlet.bZi, "Has-Push-Notification");
		if(valSrvPN != null && valSrvPN.compareTo("1") != 0)
		{
			enabled = false;
		}
		SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("enablePushNotification", enabled);
		editor.commit();
		// Turning pushes off also cancels every scheduled local push, through cancelAllGroups.
		if(!enabled)
		{
			cancelAllGroups();
		}
	}

	public static void setOnlinePushEnabled(boolean enable)
	{
		SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pn_online_enable", enable);
		editor.commit();
	}

	public static void setTemplate(String templateType, String templateId, String template)
	{
		SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
		SharedPreferences.Editor editor = prefs.edit();
		// The key combines both ids; for example type "info" and id "3" give PN_TEMPLATE_info_3.
		editor.putString("PN_TEMPLATE_" + templateType + "_" + templateId, template);
		editor.commit();
	}

	/**
	 * Adds uid only if it is not already present, then rewrites the whole list as a
	 * pipe-terminated string; for example ids a and b are stored as "a|b|".
	 */
	public static void addUserId(String uid)
	{
		List<String> ids = loadUserIds(activityRef.get());
		if(ids == null)
		{
			ids = new ArrayList<>();
		}

		boolean idExist = false;
		Iterator<String> it = ids.iterator();
		while(it.hasNext())
		{
			String val = it.next();
			if(val.equals(uid))
			{
				idExist = true;
				break;
			}
		}

		if(!idExist)
		{
			ids.add(uid);

			String buildUserIds = "";
			Iterator<String> it2 = ids.iterator();
			while(it2.hasNext())
			{
				String value = it2.next();
				buildUserIds += value + "|";
			}

			SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("UserID", buildUserIds);
			editor.commit();
		}
	}

	/**
	 * Returns null when UserID was never written, so callers must check for null before iterating.
	 * StringTokenizer skips empty tokens, so the trailing pipe adds no empty entry.
	 */
	private static List<String> loadUserIds(Context ctx)
	{
		String userIds = android.support.a.a_2.i(ctx).getString("UserID", null);
		List<String> ids = null;
		if(userIds != null)
		{
			StringTokenizer st = new StringTokenizer(userIds, "|");
			ids = new ArrayList<>();
			while(st.hasMoreTokens())
			{
				ids.add(st.nextToken());
			}
		}
		return ids;
	}

	public static boolean containsUserId(Context ctx, String uid)
	{
		List<String> ids = loadUserIds(ctx);
		if(ids != null)
		{
			Iterator<String> it = ids.iterator();
			while(it.hasNext())
			{
				String val = it.next();
				if(val.equals(uid))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads PN_Category in the same pipe-separated format and tests for an exact, case-sensitive
	 * match; it returns false when the key is absent.
	 */
	public static boolean containsCategory(Context ctx, String cat)
	{
		String cats = android.support.a.a_2.i(ctx).getString("PN_Category", null);
		List<String> catList = null;
		if(cats != null)
		{
			StringTokenizer st = new StringTokenizer(cats, "|");
			catList = new ArrayList<>();
			while(st.hasMoreTokens())
			{
				catList.add(st.nextToken());
			}
		}

		if(catList != null)
		{
			Iterator<String> it = catList.iterator();
			while(it.hasNext())
			{
				String val = it.next();
				if(val.equals(cat))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static List<String> loadGroupIds(Context ctx)
	{
		String gIds = android.support.a.a_2.i(ctx).getString("PN_GroupId", null);
		List<String> ids = null;
		if(gIds != null)
		{
			StringTokenizer st = new StringTokenizer(gIds, "|");
			ids = new ArrayList<>();
			while(st.hasMoreTokens())
			{
				ids.add(st.nextToken());
			}
		}
		return ids;
	}

	/**
	 * Group ids are stored as decimal strings with no duplicates, so scheduling a second push in
	 * group 101 leaves PN_GroupId unchanged.
	 */
	private static void saveGroupId(Context ctx, int groupId)
	{
		List<String> ids = loadGroupIds(ctx);
		if(ids == null)
		{
			ids = new ArrayList<>();
		}

		String s = groupId + "";
		boolean idExist = false;
		Iterator<String> it = ids.iterator();
		while(it.hasNext())
		{
			String val = it.next();
			if(val.equals(s))
			{
				idExist = true;
				break;
			}
		}

		if(!idExist)
		{
			ids.add(s);

			String buildGroupIds = "";
			Iterator<String> it2 = ids.iterator();
			while(it2.hasNext())
			{
				String value = it2.next();
				buildGroupIds += value + "|";
			}

			SharedPreferences prefs = android.support.a.a_2.i(ctx);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("PN_GroupId", buildGroupIds);
			editor.commit();
		}
	}

	/**
	 * Looks for a stored push list under groupId+101, then groupId+201, then groupId itself, and
	 * the first one found decides which key is cleared. For example, cancelAllGroups passes a
	 * stored id of 101, which tries 202 and 302 before 101. The method returns 0 after cancelling
	 * every entry and clearing the list, and 1 when no list exists, when an entry lacks the
	 * PN_LID_ prefix or when cancelling throws; in those cases the list key is left in place.
	 */
	private static int clearGroup(int groupId)
	{
		List<String> pns = null;
		if(loadLocalPushList(activityRef.get(), Integer.toString(groupId + 101)) != null)
		{
			pns = loadLocalPushList(activityRef.get(), Integer.toString(groupId + 101));
			groupId += 101;
		}
		else if(loadLocalPushList(activityRef.get(), Integer.toString(groupId + 201)) != null)
		{
			pns = loadLocalPushList(activityRef.get(), Integer.toString(groupId + 201));
			groupId += 201;
		}
		else
		{
			pns = loadLocalPushList(activityRef.get(), Integer.toString(groupId));
		}
		if(pns != null)
		{
			Iterator<String> it = pns.iterator();
			while(it.hasNext())
			{
				try
				{
					String pnKey = it.next();
					if(!isEmpty(pnKey) && pnKey.startsWith("PN_LID_"))
					{
						PushScheduler.cancelLocalPush(pnKey);
					}
					else
					{
						return 1;
					}
				}
				catch(Exception ex)
				{
					return 1;
				}
			}
			String key = "LocalPNType_" + Integer.toString(groupId);
			SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
			SharedPreferences.Editor editor = prefs.edit();
			// Putting null for a key removes it from SharedPreferences, so a later
			// loadLocalPushList for this group returns null.
			editor.putString(key, null);
			editor.commit();
			loadLocalPushList(activityRef.get(), Integer.toString(groupId));

			return 0;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Runs when the game starts from an intent and when launchGame forwards one. The NativeUtils2
	 * calls happen for any non-null intent, even one without extras.
	 */
	private static void handleLaunchIntent(Intent in)
	{
		if(in != null)
		{
			Bundle b = in.getExtras();
			NativeUtils2.pushIntentReceived = true;
			NativeUtils2.handleIntent(in);
			if(b != null)
			{
				Set<String> keys = b.keySet();
				Iterator<String> it = keys.iterator();
				while(it.hasNext())
				{
					String key = it.next();
				}

				// Skipped when the activity is reopened from the recent-apps list, so an old
				// notification's extras are not replayed.
				if((in.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
				{
					goToMultiplayer = b.getBoolean("pn_goto_multiplayer", false);
					pushBundle = new Bundle();
					Bundle templateData = b.getBundle("pn_data_bundle");
					if(templateData != null)
					{
						pushBundle.putAll(templateData);
					}
					// pn_online arrives as the string "1" or "0" set by showNotification; it is
					// missing or non-numeric, it becomes 0.
					int pnOnline = 0;
					String pnOnlineStr = b.getString("pn_online");
					if(!isEmpty(pnOnlineStr))
					{
						try
						{
							pnOnline = Integer.parseInt(pnOnlineStr, 10);
						}
						catch(Exception e)
						{
							pnOnline = 0;
						}
					}
					boolean discountPrice = b.getBoolean("discount_price", false);
					pushBundle.putInt("pn_online", pnOnline);
					pushBundle.putInt("pn_launch_game", launchGame ? 1 : 0);
					pushBundle.putInt("discount_price", discountPrice ? 1 : 0);
					pushBundle.putInt("pn_goto_multiplayer", goToMultiplayer ? 1 : 0);
					pushBundle.putString("pn_title", b.getString("pn_title"));

					b.remove("pn_goto_multiplayer");
					b.remove("pn_data_bundle");
					int groupId = -1;
					String strGId = b.getString("pn_group_ID");
					if(!isEmpty(strGId))
					{
						try
						{
							groupId = Integer.parseInt(strGId);
						}
						catch(Exception ex)
						{
							groupId = -1;
						}
					}
					// A valid group id means the user opened a stacked notification, so its saved
					// messages are discarded.
					if(groupId >= 0)
					{
						clearGroupStack(activityRef.get(), groupId);
					}

					// START_FROM_PUSH is set by createIntent only for "play" and "launch" types.
					if(b.getBoolean("START_FROM_PUSH", false))
					{
						MIDlet.Kx();
						bundleToHashtable(pushBundle);
						if(NativeUtils2.buildVariant.indexOf("1280x720") >= 0)
						{
							GameState.onLaunchFromNotification();
						}
						LaunchNotificationTracker.onNotificationReceived(bundleToHashtable(pushBundle));
					}
				}
			}
		}
	}

	/**
	 * Returns null for a null bundle. Otherwise "body" and "username" are always present,
	 * defaulting to empty strings. Other non-null values are copied, String values through
	 * getString and anything else as the raw object.
	 */
	private static Hashtable bundleToHashtable(Bundle b)
	{
		Hashtable hashtable = new Hashtable();

		String body = new String();
		String username = new String();
		String extras = new String();
		if(b != null)
		{
			Set<String> keys = b.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				if(key.equals("body"))
				{
					body = b.getString("body");
				}
				else if(key.equals("username"))
				{
					username = b.getString("username");
				}
				else
				{
					if(!isEmpty(key) && b.get(key) != null)
					{
						if(b.get(key) instanceof String)
						{
							hashtable.put(key, b.getString(key));
						}
						else
						{
							hashtable.put(key, b.get(key));
						}
					}
				}
			}
			hashtable.put("username", username);
			hashtable.put("body", body);
		}
		else
		{
			hashtable = null;
		}

		return hashtable;
	}

	/**
	 * Slot 5 is the registration status that init sets.
	 */
	public static void resetRegistrationStatus()
	{
		resultCodes[5] = 0;
	}

	/**
	 * Returns 0 if the package cannot be found.
	 */
	private static int getAppVersionCode(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
		}
		return 0;
	}

	/**
	 * activityRef must be set first, because getRegistrationId and later calls read their Context
	 * from it.
	 */
	public static void init(Activity mainActivity)
	{
		activityRef = new WeakReference<>(mainActivity);
		if(instance == null)
		{
			instance = new PushNotificationManager();
		}
		if(legacyApi)
		{
			resultCodes[5] = 1000;
		}
		else
		{
			// Registration is started only when no id is available, and status 2001 records that
			// it is pending; an existing id gives status 0.
			if(isEmpty(getRegistrationId()))
			{
				if(instance == null)
				{
					instance = new PushNotificationManager();
				}
				String[] senderIds = new String[1];
				senderIds[0] = "YOUR_GCM_SENDER_ID";
				android.support.a.a_2.a(activityRef.get(), senderIds);

				resultCodes[5] = 2001;
			}
			else
			{
				resultCodes[5] = 0;

			}
		}
		PushScheduler.init();
		List<String> idsList = new ArrayList<>();
		SharedPreferences prefs = android.support.a.a_2.i(mainActivity);
		SharedPreferences.Editor editor = prefs.edit();

		// Each default is written only when its key is missing, so settings already chosen survive
		// later calls to init.
		if(!prefs.contains("enablePushNotification"))
		{
			editor.putBoolean("enablePushNotification", true);
		}

		if(!prefs.contains("pn_local_enable"))
		{
			editor.putBoolean("pn_local_enable", true);
		}

		if(!prefs.contains("pn_remote_enable"))
		{
			editor.putBoolean("pn_remote_enable", true);
		}

		if(!prefs.contains("pn_online_enable"))
		{
			editor.putBoolean("pn_online_enable", true);
		}

		if(!prefs.contains("pn_dont_disturbe_enable"))
		{
			editor.putBoolean("pn_dont_disturbe_enable", true);
			// Default quiet period, stored as 23*60 = 1380 for the start and 8*60 = 480 for the
			// end.
			editor.putInt("pn_dont_disturbe_start", 23 * 60);
			editor.putInt("pn_dont_disturbe_end", 8 * 60);
		}

		if(!prefs.contains("pn_count_push_local"))
		{
			editor.putInt("pn_count_push_local", 0);
		}

		if(!prefs.contains("pn_time_first_push_local"))
		{
			editor.putString("pn_time_first_push_local", PushScheduler.formatTime("0"));
		}

		if(!prefs.contains("pn_language"))
		{
			editor.putString("pn_language", "");
		}

		editor.commit();
		PushInitializer.initialize(mainActivity);
		// Set before the intent is handled, so a cold start from a notification reports
		// pn_launch_game as 1.
		launchGame = true;
		handleLaunchIntent(mainActivity.getIntent());

		new ServiceLocatorThread(mainActivity).start();
		// Stores the game version that createIntent later appends to "igpcode" URLs.
		SharedPreferences.Editor appVParams = android.support.a.a_2.i(mainActivity).edit();
		appVParams.putString("PN_GAME_VERSION", MIDlet.bZv);
		appVParams.commit();
	}

	/**
	 * Clears only the message stack of the dismissed group, not its scheduled local pushes. Any
	 * exception, including a null intent, is swallowed.
	 */
	public static void handleDelete(Context c, Intent in)
	{
		try
		{
			Bundle b = in.getExtras();
			if(b != null)
			{
				int groupId = -1;
				String strGId = b.getString("pn_group_ID");
				if(!isEmpty(strGId))
				{
					try
					{
						groupId = Integer.parseInt(strGId);
					}
					catch(Exception ex)
					{
						groupId = -1;
					}
				}
				if(groupId >= 0)
				{
					clearGroupStack(c, groupId);
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Builds an explicit intent to the game's Start activity carrying the notification's extras.
	 * Once init has set activityRef, the extras are also handled here with launchGame false, so
	 * pn_launch_game is 0; otherwise the new activity's init handles them with launchGame true.
	 * Failures are swallowed, so the game may not open.
	 */
	public static void launchGame(Context c, Intent launchIntent)
	{
		Intent in = null;
		try
		{
			if(NativeUtils2.getContext() == null)
			{
				NativeUtils2.setContext(c);
			}
			in = new Intent();
			in.setClassName("com.solsatra.android.GAND.GloftR20F", "com.solsatra.android.GAND.GloftR20F.Start");
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.replaceExtras(launchIntent);
			launchGame = true;
			if(activityRef != null)
			{
				in.setAction(Intent.ACTION_MAIN);
				in.addCategory(Intent.CATEGORY_LAUNCHER);
				launchGame = false;
				handleLaunchIntent(launchIntent);
			}
			c.startActivity(in);
			in = null;
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Chooses the target from pnType, which must not be null. "url" and "igpcode" open the url in
	 * a viewer, "play" and "launch" go to PushIntentReceiver, "autodownload" returns null, and any
	 * other type goes to PushDeleteReceiver.
	 */
	public static Intent createIntent(Context c, String pnType, String url, Bundle data)
	{
		Intent in = null;
		if(pnType.equals("url") || pnType.equals("igpcode"))
		{
			if(!isEmpty(url))
			{
				try
				{
					if(pnType.equals("igpcode"))
					{
						if(NativeUtils2.getContext() == null)
						{
							NativeUtils2.setContext(c);
						}
						String country = NativeUtils2.getCountryCode();
						String device = Build.MANUFACTURER + "_" + Build.MODEL;
						String firmware = Build.VERSION.RELEASE;
						String lang = Locale.getDefault().getLanguage();
						String gameVersion = android.support.a.a_2.i(c).getString("PN_GAME_VERSION", "");
						// Parameters are appended with "&", so the url is expected to carry a
						// query string already.
						url = url + "&udid=" + NativeUtils2.getSerial();
						url = url + "&hdidfv=" + NativeUtils2.getHdidfv();
						url = url + "&d=" + device + "&f=" + firmware + "&country=" + country + "&lg=" + lang + "&game_ver=" + gameVersion
								+ "&igp_rev=1005";
					}
					in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					return in;
				}
				catch(Exception e)
				{
				}
			}
			// Fallback when the URL is missing or could not be built
			in = new Intent();
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if(pnType.equals("play") || pnType.equals("launch"))
		{
			in = new Intent(c, PushIntentReceiver.class);
			if(data != null)
			{
				in.putExtra("pn_data_bundle", data);
			}
			if(pnType.equals("play"))
			{
				in.putExtra("pn_goto_multiplayer", true);
			}
			in.putExtra("START_FROM_PUSH", true);
		}
		else if(!pnType.equals("autodownload"))
		{
			in = new Intent(c, PushDeleteReceiver.class);
			if(data != null)
			{
				in.putExtra("pn_data_bundle", data);
			}
		}
		return in;
	}

	/**
	 * Cancels everything through PushScheduler first, then clears each recorded group. The ids are
	 * parsed with parseInt, which holds because saveGroupId only ever writes integers.
	 */
	public static void cancelAllGroups()
	{
		PushScheduler.cancelAll();
		List<String> groups = loadGroupIds(activityRef.get());
		if(groups != null)
		{
			Iterator<String> it = groups.iterator();
			while(it.hasNext())
			{
				String group = it.next();
				clearGroup(Integer.parseInt(group));
			}
		}
	}

	public static boolean isLocalPushEnabled()
	{
		return false;
	}

	/**
	 * gid starts as null, so the lookup always runs. Each non-empty result is cached with the app
	 * version and an expiry 7*24*60*60*1000 = 604,800,000 ms ahead, and the method returns ""
	 * rather than null.
	 */
	public static String getRegistrationId()
	{
		String gid = null;
		if(isEmpty(gid))
		{
			gid = android.support.a.a_2.d(activityRef.get());
			if(!isEmpty(gid))
			{
				SharedPreferences prefs = android.support.a.a_2.i(activityRef.get());
				int appVersionCode = getAppVersionCode(activityRef.get());
				long expTimeMs = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("PN_regId", gid);
				editor.putInt("PN_appVersion", appVersionCode);
				editor.putLong("PN_regId_ExpirationTimeMs", expTimeMs);
				editor.commit();
			}
		}
		return isEmpty(gid) ? "" : gid;
	}
	
	/**
	 * Uses the custom channel only when customSoundName resolves to a raw resource with an id
	 * above 0. When a_2.b(c) returns true, the silent low-importance channel is used instead,
	 * replacing even the custom sound choice.
	 */
	private static NotificationChannel createChannel(Context c)
	{
		String chId = defaultChannelId;
		String chName = "Acme Notification";
		Uri sound = null;
		AudioAttributes audioAttributes = null;
		if(customSoundEnabled && customSoundName != null)
		{
			boolean isSound = true;
			int resource = 0;
			try
			{
				resource = c.getResources().getIdentifier(customSoundName, "raw", c.getPackageName());
			}
			catch(Exception e)
			{
			}
			if(resource <= 0)
				isSound = false;
			if(isSound)
			{
				sound = Uri.parse("android.resource://" + c.getPackageName() + "/raw/" + customSoundName);
				audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
				chId = customChannelId;
				chName = "Acme Custom Notification";
			}
		}
		int chImportance = NotificationManager.IMPORTANCE_DEFAULT;
		if(android.support.a.a_2.b(c))
		{
			chId = silentChannelId;
			chName = "Acme Silent Notification";
			chImportance = NotificationManager.IMPORTANCE_LOW;
		}
		NotificationChannel channel = new NotificationChannel(chId, chName, chImportance);
		// Only the custom channel gets an explicit sound; the other channels keep the default.
		if(chId.equals(customChannelId))
			channel.setSound(sound, audioAttributes);
		channel.setDescription("Acme");
		channel.enableLights(true);
		channel.setLightColor(Color.RED);
		channel.setShowBadge(true);
		channel.enableVibration(true);
		channel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
		return channel;
	}

	public static void showNotification(Context c, String alertText, String alertTitle, String pnType, Intent gameIntent, Bundle params)
	{
		long when = System.currentTimeMillis();
		int stackSize = 0;
		int groupId = -1;
		String[] stackMessages = null;
		Intent deleteIntent = null;
		// params must not be null here, because it is read before any null check.
		String strGId = params.getString("pn_group_ID");
		if(!isEmpty(strGId))
		{
			try
			{
				groupId = Integer.parseInt(strGId);
			}
			catch(Exception ex)
			{
				groupId = -1;
			}
		}
		SharedPreferences prefs = android.support.a.a_2.i(c);
		int notificationID;
		// "launch" and "info" pushes on API 13 and above are stacked. Ungrouped pushes use base id
		// 100 or 200 and grouped ones use 101 or 201, and the notification id is that base plus
		// 32, for example 133 for a grouped "launch". Rotating ids stay in the range 0 to 31, so
		// they never collide with these.
		if((pnType.equals("launch") || pnType.equals("info")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			int gid;
			if(groupId == -1)
			{
				if(pnType.equals("launch"))
				{
					gid = 100;
				}
				else
				{
					gid = 200;
				}
				gameIntent.putExtra("pn_online", "1");
			}
			else
			{
				if(pnType.equals("launch"))
				{
					gid = 101;
				}
				else
				{
					gid = 201;
				}
				gameIntent.putExtra("pn_online", "0");
			}
			notificationID = gid + 32;
			// The stored count is one more than the number of saved messages, and 1 means none are
			// saved. A stored 0 means the counter wrapped, so 31 is used. For example, with a
			// count of 3 the array holds messages _1 and _2 followed by the new text.
			stackSize = prefs.getInt("PN_stackID_" + Integer.toString(notificationID), 1);
			if(stackSize == 0)
				stackSize = 31;

			stackMessages = new String[stackSize];
			stackMessages[stackSize - 1] = alertText;
			for(int i = 0; i < stackSize - 1; ++i)
			{
				stackMessages[i] = prefs.getString("PN_stackMSG_" + Integer.toString(notificationID) + "_" + Integer.toString(i + 1), "");
			}
			deleteIntent = new Intent(c, PushDeleteReceiver.class);
			deleteIntent.putExtra("pn_group_ID", Integer.toString(gid));
			gameIntent.putExtra("pn_group_ID", Integer.toString(gid));
		}
		else
		{
			// Other types take a rotating id from 0 to 31, which is advanced after posting.
			notificationID = prefs.getInt("notificationID", 0);
		}

		String discountInfoPush = params.getString("infosmsdemo");
		if(!isEmpty(discountInfoPush))
		{
			boolean discount = false;
			try
			{
				discount = discountInfoPush.equals("discount_price");
			}
			catch(Exception ex)
			{
				discount = false;
			}
			gameIntent.putExtra("discount_price", discount);
		}

		PushInitializer.initialize(c);
		gameIntent.putExtra("pn_lib_intent", true);
		gameIntent.putExtra("pn_title", alertTitle);
		BasePushNotification notificationBuilder;
		// The builder is chosen by API level: below 11, below 16, and 16 or above.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			notificationBuilder = new CompatPushNotification(c);
		}
		else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			notificationBuilder = new LegacyPushNotification(c);
		}
		else
		{
			notificationBuilder = new StyledPushNotification(c);
		}
		
		notificationBuilder.title = alertTitle;
		notificationBuilder.message = alertText;
		notificationBuilder.when = when;
		notificationBuilder.autoCancel = true;
		if(stackSize > 1)
		{
			notificationBuilder.number = stackSize;
		}
		if(stackMessages != null)
		{
			notificationBuilder.lines = stackMessages;
		}
		if(deleteIntent != null)
		{
			// The request code is the notification id, so each notification keeps its own
			// PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with
			// the same id.
			notificationBuilder.deleteIntent = PendingIntent.getBroadcast(c, notificationID, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// These types are delivered as broadcasts; every other type starts an activity directly.
		if(pnType.equals("play") || pnType.equals("launch") || pnType.equals("info"))
		{
			notificationBuilder.contentIntent = PendingIntent.getBroadcast(c, notificationID, gameIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			notificationBuilder.contentIntent = PendingIntent.getActivity(c, notificationID, gameIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		Notification notification = notificationBuilder.build();
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26, so on those versions the channel is
		// created before notify.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
			nm.createNotificationChannel(createChannel(c));
		
		nm.notify(notificationID, notification);

		SharedPreferences.Editor editor = prefs.edit();
		if((pnType.equals("launch") || pnType.equals("info")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Saves the new text as the next slot and advances the count modulo 32. At a count of
			// 31, slot _31 is overwritten and the count becomes 0, which reads back as 31, so the
			// stack stays at 31 lines.
			editor.putString("PN_stackMSG_" + Integer.toString(notificationID) + "_" + Integer.toString(stackSize % 32), alertText);
			editor.putInt("PN_stackID_" + Integer.toString(notificationID), (stackSize + 1) % 32);
		}
		else
		{
			notificationID++;
			editor.putInt("notificationID", notificationID % 32);
		}
		editor.commit();
		Bundle b = new Bundle();
		if(params != null)
		{
			b.putAll(params);
			b.putString("notificationID", "" + notificationID);
			bundleToHashtable(b);
			try
			{
				if(NativeUtils2.buildVariant.indexOf("1280x720") >= 0)
				{
					GameState.onNotificationShown();
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Returns the PushScheduler key when a push is scheduled, and "e" otherwise. A null params
	 * records 1005 and a non-positive or non-numeric period records 1006. A period above
	 * PushScheduler.maxExpirationPeriod returns "e" with no code.
	 */
	public static String handlePush(Context c, Bundle params, String strExpirationPeriod, int pushType)
	{
		String username = new String();
		String body = new String();
		String extras = new String();
		String[] pData = new String[3];
		if(params != null)
		{
			Set<String> keys = params.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				if(key.equals("body"))
				{
					body = params.getString("body");
				}
				else if(key.equals("username"))
				{
					username = params.getString("username");
				}
				else
				{
					if(!isEmpty(key))
					{
						if((params.getString(key) != null))
						{
							extras += "&X_" + key + "=" + urlEncode(params.getString(key));
						}
					}
				}
			}
			pData[0] = username;
			pData[1] = body;
			pData[2] = extras;
		}
		else
		{
			pData = null;
		}
		if(pData != null)
		{
			// An empty expiration period defaults to "1".
			if(isEmpty(strExpirationPeriod))
			{
				strExpirationPeriod = "1";
			}
			int expirationPeriod = 0;
			try
			{
				expirationPeriod = Integer.parseInt(strExpirationPeriod);
			}
			catch(Exception ex)
			{
				expirationPeriod = 0;
			}
			if(expirationPeriod > 0)
			{
				SharedPreferences prefs = android.support.a.a_2.i(c);
				SharedPreferences.Editor editor = prefs.edit();

				String infoPush = null;
				String perOfDay = null;
				Set<String> set = params.keySet();
				for(String key : set)
				{
					if(key.equals("infopush"))
					{
						infoPush = params.getString("infopush");
					}
					else if(key.equals("per_of_day"))
					{
						perOfDay = params.getString("per_of_day");
					}
				}
				// The per_of_day limit for an infopush id is stored only the first time that id is
				// seen, with its counter set to 0. A non-numeric per_of_day throws out of this
				// method.
				if(infoPush != null && perOfDay != null && !(prefs.contains("info_" + infoPush)))
				{
					editor.putInt("info_" + infoPush, Integer.parseInt(perOfDay));
					editor.putInt("count_" + infoPush, 0);
					editor.commit();
				}

				if(expirationPeriod <= PushScheduler.maxExpirationPeriod)
				{
					String pnType = params.getString("type");
					if(!isEmpty(pnType))
					{
						// The group id is pushType plus 101 for "launch" and plus 201 for "info".
						// handlePushFromTable passes 0, so those types land in groups 101 and 201,
						// and any other type lands in group 0.
						if(pnType.equals("launch"))
						{
							pushType += 101;
						}
						else if(pnType.equals("info"))
						{
							pushType += 201;
						}
					}
					params.putString("pn_group_ID", Integer.toString(pushType));
					params.putString("creation_time", PushScheduler.formatDateTime("0"));
					params.putString("schedule_time", PushScheduler.formatDateTime(Integer.toString(expirationPeriod)));
					String key = PushScheduler.schedule(params, expirationPeriod);
					saveLocalPushType(c, key, Integer.toString(pushType));
					saveGroupId(c, pushType);
					return key;
				}
			}
			else
			{
				resultCodes[2] = 1006;
			}
		}
		else
		{
			resultCodes[2] = 1005;
		}
		"e".compareTo("e");
		return "e";
	}

	/**
	 * Appends without checking for duplicates, keeping the pipe-terminated format that clearGroup
	 * and loadLocalPushList read.
	 */
	private static void saveLocalPushType(Context c, String pnTag, String groupID)
	{
		List<String> localPushes = loadLocalPushList(c, groupID);
		if(localPushes == null)
		{
			localPushes = new ArrayList<>();
		}

		localPushes.add(pnTag);
		String queueStr = "";
		Iterator<String> it = localPushes.iterator();
		while(it.hasNext())
		{
			queueStr += it.next() + "|";
		}
		String key = "LocalPNType_" + groupID;
		SharedPreferences prefs = android.support.a.a_2.i(c);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, queueStr);
		editor.commit();
	}

	/**
	 * Returns null when the group has no stored list, and clearGroup relies on that to choose
	 * which group key to clear.
	 */
	private static List<String> loadLocalPushList(Context c, String groupID)
	{
		String key = "LocalPNType_" + groupID;
		SharedPreferences prefs = android.support.a.a_2.i(c);
		String localNotificationsList = prefs.getString(key, null);
		List<String> localNotifications = null;

		if(localNotificationsList != null)
		{
			StringTokenizer st = new StringTokenizer(localNotificationsList, "|");
			localNotifications = new ArrayList<>();
			while(st.hasMoreTokens())
			{
				localNotifications.add(st.nextToken());
			}
		}
		return localNotifications;
	}

	/**
	 * Every value must be a String; any other type throws ClassCastException in the cast. The
	 * Context comes from activityRef, so init must have run.
	 */
	public static String handlePushFromTable(Hashtable p, String strExpirationPeriod, String username, boolean localPush)
	{
		Bundle b = new Bundle();
		Enumeration e = p.keys();
		while(e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			b.putString(key, (String) p.get(key));
		}
		return handlePush(activityRef.get(), b, strExpirationPeriod, 0);
	}

	/**
	 * groupID is the base id carried in pn_group_ID, such as 101, and adding 32 gives the same
	 * notification id showNotification used. Resetting the count to 1 makes the next notification
	 * start a fresh stack.
	 */
	public static void clearGroupStack(Context c, int groupID)
	{
		if(c != null)
		{
			String pnKey = "PN_stackID_" + Integer.toString(groupID + 32);
			SharedPreferences prefs = android.support.a.a_2.i(c);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(pnKey, 1);
			editor.commit();
			prefs = android.support.a.a_2.i(c);
			editor = prefs.edit();
			for(int i = 0; i < 33; ++i)
			{
				String key = "PN_stackMSG_" + Integer.toString(groupID + 32) + "_" + Integer.toString(i + 1);
				editor.putString(key, null);
			}
			editor.commit();
		}
	}
}
