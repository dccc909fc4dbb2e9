/*
 * Dialog button handler that calls Kt on the MIDlet instance, opens ExitActivity in a fresh task
 * with a boolean extra, waits half a second and then calls Kw.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.midlet.MIDlet;

final class ClearTasksClickListener implements DialogInterface.OnClickListener
{
	private ActivityMessage activityMessage;

	ClearTasksClickListener(ActivityMessage activityMessage)
	{
		this.activityMessage = activityMessage;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id)
	{
		try 
		{ 
			MIDlet.bZi.Kt();

			// Below API level 15, Kt is called a second time after a 500 ms pause.
			if (Build.VERSION.SDK_INT < 15) 
			{
				try
				{
					Thread.sleep(500);

					MIDlet.bZi.Kt();
				}
				catch (Exception e){}
			}

			Intent i = new Intent(NativeUtils2.getActivity(), ExitActivity.class);
			// CLEAR_TASK leaves the new task with only ExitActivity, and the task is kept out of
			// the recents list.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The extra's name is built from ActivityMessage.extraKey, and its value is always
			// true.
			i.putExtra(new String(activityMessage.extraKey), true);

			NativeUtils2.getActivity().startActivity(i);
		}
		catch (Exception e) {}

		try{ Thread.sleep(500); }
		catch (Exception e){}

		// Kw still runs when starting ExitActivity failed, because that exception is swallowed
		// above.
		MIDlet.bZi.Kw(); 
	}
}
