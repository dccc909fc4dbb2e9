/*
 * Watches the system UI visibility and, each time it returns to 0, schedules an
 * ImmersiveModeDelayedRunnable for 3000 ms later.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

final class ImmersiveModeListener
  implements View.OnSystemUiVisibilityChangeListener
{
  final Activity activity;

  ImmersiveModeListener(Activity activity)
  {
    this.activity = activity;
  }

  public final void onSystemUiVisibilityChange(int visibility)
  {
   
      if (visibility != 0)
        return;
      
      ImmersiveModeDelayedRunnable runnable = new ImmersiveModeDelayedRunnable(this);
      // Handler() binds to the calling thread's Looper, so the runnable runs on that thread;
      // earlier posts are not cancelled.
      new Handler().postDelayed(runnable, 3000L);
    
  }
}
