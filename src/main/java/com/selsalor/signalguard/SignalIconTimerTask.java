/*
 * Timer task that advances the fragment's loading animation by posting a SignalIconUpdater to the
 * UI thread, where the views can be changed.
 */
package com.selsalor.signalguard;

import java.util.TimerTask;

class SignalIconTimerTask
  extends TimerTask
{
  final SignalTrendFragment fragment;
  
  SignalIconTimerTask(SignalTrendFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void run()
  {
    this.fragment.getActivity().runOnUiThread(new SignalIconUpdater(this));
  }
}
