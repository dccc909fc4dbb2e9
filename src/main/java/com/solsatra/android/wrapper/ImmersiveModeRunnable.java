package com.solsatra.android.wrapper;

final class ImmersiveModeRunnable implements Runnable
{
  private ImmersiveModeHost host;

  ImmersiveModeRunnable(ImmersiveModeHost host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
    DisplayUtils.enterImmersiveMode(this.host.activity);
  }
}
