package javax.microedition.midlet;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import javax.microedition.lcdui.o;

import com.solsatra.android.wrapper.DisplayUtils;
import com.solsatra.android.wrapper.GameConfig;
import com.solsatra.android.wrapper.LaunchNotificationTracker;
import com.solsatra.core.platform.PlatformBridge;
import com.solsatra.core.platform.PlatformDispatcher;

/**
 * The Activity that hosts the game: Android's life cycle is handed on as the MIDlet's
 * start ({@link #hS()}), pause and destroy. The static flags are the wrapper's configuration,
 * set by the launcher before the game starts.
 */
public abstract class MIDlet extends BaseActivity
{
	/** The running MIDlet. */
	public static MIDlet bZi;
	/** The launcher activity. */
	public static BaseActivity bZj;
	/** Set by the licence activity on a grant; without it the launcher hands over to the licence check. */
	public static boolean caa;
	/** The launcher handed over to the licence check. */
	public static boolean bZX;
	/** Activities are chosen by the WxH in their names (multiple screen sizes). */
	public static boolean bZL;
	/** Virtual screen (canvas) size the game draws on. */
	public static int bZQ;
	public static int bZR;
	/** Real view size and screen diagonal in inches. */
	public static int bZO;
	public static int bZP;
	public static double bZN;
	/** Version name and code of the game. */
	public static String bZv;
	public static String VERSION;
	/** Wrapper options set by the launcher. */
	public static boolean bZm, bZK, bZo, bZp, bZs, bZJ, bZq, bZr, bZz, bZA, caf, bZw, bZx, bZE, bZF, bZt, bZY, bZB;
	public static int cab;
	/** 1 once the social platform was started or opened its share dialog. */
	public static int bZT;

	/** The orientation was set from the update check (fl). */
	public boolean bZZ;

	/** Sets the activity's orientation by the name of its ActivityInfo constant ("SCREEN_ORIENTATION_..."). */
	public void fl(final String orientation) throws Exception
	{
		final int value = ActivityInfo.class.getField(orientation).getInt(null);
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				setRequestedOrientation(value);
			}
		});
	}

	/** The game was started (hS() called). */
	private boolean started;

	/** Start-app hook: the game is created here. */
	public abstract void hS();

	/** Stops the game's frames, before the game ends. */
	public void Kt()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				o.b(MIDlet.this).pause();
			}
		});
	}

	/** Ends the game: the activity finishes. */
	public void Kw()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				finish();
			}
		});
	}

	/** Quits the game (after the player chose to update it): its frames stop and it ends. */
	public void Kv()
	{
		Kt();
		Kw();
	}

	/** A notification asks for the game: the running game's frames go on. */
	public static void Kx()
	{
		final MIDlet game = bZi;
		if (game != null && game.started)
			game.runOnUiThread(new Runnable()
			{
				public void run()
				{
					o.b(game).resume();
				}
			});
	}

	/**
	 * The application property of the key: "MIDlet-Name" and "MIDlet-Version" are the package's
	 * label and version name, any other key is read from the manifest's meta-data; null when
	 * absent.
	 */
	public static String a(final android.content.Context context, final String key)
	{
		try
		{
			final android.content.pm.PackageManager pm = context.getPackageManager();
			if ("MIDlet-Version".equals(key))
				return pm.getPackageInfo(context.getPackageName(), 0).versionName;
			if ("MIDlet-Name".equals(key))
				return context.getApplicationInfo().loadLabel(pm).toString();
			final android.os.Bundle meta = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(key);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bZi = this;
		setRequestedOrientation(getIntent().getIntExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
		o.b(this);
		PlatformDispatcher.initialize();
		if (GameConfig.useFullScreen)
			DisplayUtils.useImmersiveMode(this);
		com.solsatra.android.GAND.GloftR20F.PushNotification.PushNotificationManager.init(this);
		hS();
		started = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LaunchNotificationTracker.checkNotificationStatus();
		PlatformBridge.onResume();
		if (started)
			o.b(this).resume();
	}

	@Override
	protected void onPause()
	{
		o.b(this).pause();
		PlatformBridge.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (bZi == this)
			bZi = null;
		PlatformBridge.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		PlatformBridge.onStart();
	}

	@Override
	protected void onStop()
	{
		PlatformBridge.onStop();
		super.onStop();
	}

	/** Sign-in, share and game request results go back to the social platform. */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final android.content.Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		PlatformBridge.onActivityResult(requestCode, resultCode, data);
	}
}
