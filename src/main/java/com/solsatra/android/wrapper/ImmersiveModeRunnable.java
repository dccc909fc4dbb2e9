/*
 * Passes the host listener's activity to DisplayUtils.enterImmersiveMode at once, with no delay
 * and no version check.
 */
package com.solsatra.android.wrapper;

final class ImmersiveModeRunnable implements Runnable
{
  private ImmersiveModeListener host;

  ImmersiveModeRunnable(ImmersiveModeListener host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
    DisplayUtils.enterImmersiveMode(this.host.activity);
  }
}
