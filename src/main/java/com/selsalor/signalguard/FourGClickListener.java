/*
 * Handles the 4G button on the signal trend screen by setting the fragment's network generation to
 * 4, labelling the y axis "4G(DBM)" and reloading records for the fragment's current time range.
 */
package com.selsalor.signalguard;

import android.view.View;

class FourGClickListener implements View.OnClickListener
{
  final SignalTrendFragment fragment;
  
  FourGClickListener(SignalTrendFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    this.fragment.networkGeneration = 4;
    this.fragment.yUnitText.setText("4G(DBM)");
    this.fragment.queryRecords(this.fragment.timeRange, 4);
  }
}
