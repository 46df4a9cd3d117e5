package com.selsalor.signalguard;

import java.util.TimerTask;

class SignalIconTimerTask
  extends TimerTask
{
  final SignalTrendFragment activity;
  
  SignalIconTimerTask(SignalTrendFragment paramSignalTrendActivity)
  {
    this.activity = paramSignalTrendActivity;
  }
  
  /**
   * The timer thread cannot touch views, so each frame update is posted to the UI thread.
   */
  public void run()
  {
    this.activity.getActivity().runOnUiThread(new SignalIconUpdater(this));
  }
}
