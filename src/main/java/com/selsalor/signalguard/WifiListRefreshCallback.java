/*
 * Pull-to-refresh callback that waits 500 ms, posts an empty message to refreshHandler, waits
 * another 500 ms, and then ends the refresh animation.
 */
package com.selsalor.signalguard;

import android.os.Message;

import com.selsalor.utils.refreshlist.OnRefreshListener;

class WifiListRefreshCallback implements OnRefreshListener {
	final wifi_list_activity activity;

	WifiListRefreshCallback(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
	}

  @Override
  public void onRefresh() {
	  try {
		  // The sleeps block the calling thread. On interrupt the remaining wait is skipped, but
		  // finishRefresh still runs.
		  Thread.sleep(500L);
		  activity.refreshHandler.sendMessage(new Message());
		  Thread.sleep(500L);
	  } catch (InterruptedException e) {
		  e.printStackTrace();
	  }
	  activity.refreshLayout.finishRefresh();
	}
}
