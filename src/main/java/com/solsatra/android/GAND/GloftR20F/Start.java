/*
 * Entry activity that hands over to the package's DRM activity unless MIDlet.caa is set or the
 * intent carries a pn_data_bundle bundle or a StartFromOutMem string. Otherwise it records itself
 * in MIDlet.bZj and fills static settings in GameConfig, MIDlet and NativeUtils2. It then stops
 * early if NativeUtils2.isLaunchHandled reports true. If not, it initializes DeviceInfo and builds
 * a ScreenAdapter for an 800x480 base size. Finally it launches the game, finishes itself and
 * initializes KeyManager.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.solsatra.android.wrapper.DeviceInfo;
import com.solsatra.android.wrapper.ScreenAdapter;
import com.solsatra.android.wrapper.GameConfig;
import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.lcdui.d;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;

public class Start extends BaseActivity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// hand over to the DRM activity unless started with one of these extras
		boolean fromIntent = (getIntent().getExtras() != null && (getIntent().getExtras().getBundle("pn_data_bundle") != null || getIntent().getExtras().getString("StartFromOutMem") != null)) ? true : false;
		if (!MIDlet.caa && !fromIntent)
		{
			final Intent intent = new Intent();

			intent.setClassName(getPackageName(), getPackageName() + ".SolsatraDRM");
			startActivity(intent);

			// super.onCreate is still called before finish and return, because Android requires
			// every onCreate override to call through.
			MIDlet.bZX = true;
			super.onCreate(savedInstanceState);

			finish();
			return;
		}

		MIDlet.bZj = this;
		GameConfig.screenOrientation = "sensorLandscape";

		new StringBuilder("Phone Model: ").append(Build.MODEL);
		new StringBuilder("Phone SDK: ").append(Build.VERSION.SDK_INT);

		final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		final int width = display.getWidth();
		final int height = display.getHeight();

		new StringBuilder("Phone Width: ").append(width);
		new StringBuilder("Phone Height: ").append(height);

		d.setScale(1f, 1f);

		// Both sides are fixed literals, so the single-axis flag ends up false and the
		// multiple-axis flag true.
		GameConfig.useSingleAxisAutoAlign = "Multiple_axis_auto_align".compareTo("Single_axis_auto_align") == 0;
		GameConfig.useMultipleAxisAutoAlign = "Multiple_axis_auto_align".compareTo("Multiple_axis_auto_align") == 0;

		d.bB(false);
		d.bC(false);

		d.na(-7);
		d.nb(-8);

		MIDlet.bZm = false;

		MIDlet.bZK = true;

		MIDlet.bZo = false;
		MIDlet.bZp = false;
		MIDlet.bZs = false;

		MIDlet.bZJ = true;

		MIDlet.bZq = true;
		MIDlet.bZr = false;

		MIDlet.bZz = false;

		MIDlet.cab = 1;

		// game specific settings that need to be known by wrapper
		GameConfig.pauseOnFocusLoss = false;
		GameConfig.useMultitouch = false;
		GameConfig.useVirtualKeypad = false;
		GameConfig.useFullScreen = true;
		GameConfig.useSoftMenu = false;
		GameConfig.useAdsBanner = false;

		// This is always true, so UpdateCheckTask later requests sensor landscape orientation.
		GameConfig.useSensorLandscape = "sensorLandscape".compareTo("sensorLandscape") == 0;

		NativeUtils2.notifAlertType = 0;
		NativeUtils2.notifAlertDelay = 0;
		NativeUtils2.notifAlertInterval = 0;
		NativeUtils2.notifAlertCount = 0;
		NativeUtils2.notifAlertFlags = 0;

		MIDlet.bZA = false;

		MIDlet.caf = false;

		MIDlet.bZw = false;
		MIDlet.bZx = true;

		GameConfig.SYSTEM = "GAND";
		GameConfig.debugBuild = false;

		MIDlet.bZE = false;
		MIDlet.bZF = false;

		MIDlet.bZt = true;

		GameConfig.SYSTEM = GameConfig.SYSTEM;

		GameConfig.screenMode = 2;
		MIDlet.bZv = "1.0.5";

        MIDlet.VERSION = "10500";

		GameConfig.useTemplateImages = true;

		GameConfig.textWriterMode = 0;
		GameConfig.useLargeFont = false;
		GameConfig.useSmallFont = false;
		GameConfig.useBoldFont = false;

		MIDlet.bZY = false;

		GameConfig.screenOffsetX = 0;
		GameConfig.screenOffsetY = 0;

		// When the launch is reported as handled, only the required super.onCreate runs and all
		// setup below is skipped.
		if (NativeUtils2.isLaunchHandled(this, ""))
		{
			super.onCreate(savedInstanceState);
			return;
		}

		super.onCreate(savedInstanceState);

		new StringBuilder(" Phone model ").append(Build.MODEL);
		new StringBuilder(" Phone sdk ").append(Build.VERSION.SDK_INT);

		if (Build.VERSION.SDK_INT >= 19) GameConfig.isKitKatOrLater = true;

		DeviceInfo.init(this);

		MIDlet.bZL = true;

		GameConfig.startArgument = "";
		GameConfig.startValue = "";
		GameConfig.hasStartArgument = false;

		MIDlet.bZL = true;

		// Base size and scaling settings have to be in place before the ScreenAdapter below is
		// constructed.
		ScreenAdapter.defaultWidth = 800;
		ScreenAdapter.defaultHeight = 480;
		ScreenAdapter.gameClassSuffix = "GloftR20F";
		ScreenAdapter.useScaling = true;

		// Each empty string splits into a one-element array holding an empty string, not into an
		// empty array.
		new ScreenAdapter(this, 0.01F, "".split(","), "".split(","), "com.solsatra.android.GAND.GloftR20F");
		ScreenAdapter.launchGame(getPackageManager(), ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

		// finish only schedules the end of the activity, so the statements after it still run in
		// this call.
		finish();

		GameConfig.startArgument = "";
		GameConfig.startValue = "";
		GameConfig.hasStartArgument = false;

		KeyManager.getInstance().init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		try{ Thread.sleep(1000); }
		catch (Exception e){}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
