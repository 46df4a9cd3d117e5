package com.selsalor.signalguard;

import android.view.View;

class FourGClickListener implements View.OnClickListener
{
  final SignalTrendFragment activity;
  
  FourGClickListener(SignalTrendFragment paramSignalTrendActivity)
  {
    this.activity = paramSignalTrendActivity;
  }
  
  /**
   * Same as the 3G listener but with generation 4. The field, the label and the query argument
   * must all agree.
   */
  public void onClick(View paramView)
  {
    this.activity.networkGeneration = 4;
    this.activity.yUnitText.setText("4G(DBM)");
    this.activity.queryRecords(this.activity.timeRange, 4);
  }
}
