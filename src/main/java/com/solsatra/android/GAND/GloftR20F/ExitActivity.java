package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ends the game's task: started alone in a cleared task, it finishes and leaves nothing behind.
 */
public class ExitActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finishAndRemoveTask();
	}
}
