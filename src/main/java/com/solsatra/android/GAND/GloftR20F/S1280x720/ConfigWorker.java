/*
 * Worker thread that runs the job chosen by the manager's task: task 0 calls initialize with the
 * path and client info, and task 1 calls refreshConfigs with a pass count. The return value goes
 * to lastResult, then busy is cleared and finished set so takeResult reports the task.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class ConfigWorker extends Thread
{
  private ConfigManager manager;
  private Object[] args;

  ConfigWorker(ConfigManager manager, Object[] args)
  {
    this.manager = manager;
    this.args = args;
  }

  @Override
  public final void run()
  {
    switch (this.manager.task)
    {
    case 0:
    {
      String path = (String)this.args[1];
      String clientInfo = (String)this.args[2];
      ConfigManager.lastResult = ConfigManager.getInstance().initialize(path, clientInfo);
      break;
    }
    case 1:
    {
      ConfigManager.lastResult = ConfigManager.refreshConfigs(this.manager, (Integer)this.args[1]);
      break;
    }
    default:
      break;
    }
    ConfigManager.resetBusy(this.manager, false);
    ConfigManager.setFinished(this.manager, true);
    Clock.log("thread ended");
  }
}
