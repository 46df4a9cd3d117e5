package com.selsalor.signalguard;

class SignalIconUpdater
  implements Runnable
{
  final SignalIconTimerTask timerTask;
  
  SignalIconUpdater(SignalIconTimerTask paramSignalIconTimerTask)
  {
    this.timerTask = paramSignalIconTimerTask;
  }
  
  /**
   * Steps the loading drawable through levels 0 to 7. The level is applied before the increment,
   * so level 7 is shown and then the counter wraps to 0.
   */
  public void run()
  {
    this.timerTask.activity.loadingIcon.getDrawable().setLevel(this.timerTask.activity.unusedCounter);
    SignalTrendFragment localSignalTrendActivity = this.timerTask.activity;
    localSignalTrendActivity.unusedCounter = (1 + localSignalTrendActivity.unusedCounter);
    if (this.timerTask.activity.unusedCounter == 8) {
      this.timerTask.activity.unusedCounter = 0;
    }
  }
}
