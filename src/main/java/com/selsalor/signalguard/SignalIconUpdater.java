/*
 * Steps the fragment's loading icon through drawable levels on the UI thread, one frame per call.
 */
package com.selsalor.signalguard;

class SignalIconUpdater
  implements Runnable
{
  final SignalIconTimerTask timerTask;
  
  SignalIconUpdater(SignalIconTimerTask timerTask)
  {
    this.timerTask = timerTask;
  }
  
  public void run()
  {
    // The current frame is shown before it is incremented, so the levels run 0 to 7 and wrap to 0
    // after 7.
    this.timerTask.fragment.loadingIcon.getDrawable().setLevel(this.timerTask.fragment.loadingFrame);
    SignalTrendFragment trendFragment = this.timerTask.fragment;
    trendFragment.loadingFrame = (1 + trendFragment.loadingFrame);
    if (this.timerTask.fragment.loadingFrame == 8) {
      this.timerTask.fragment.loadingFrame = 0;
    }
  }
}
