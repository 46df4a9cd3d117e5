/*
 * Handler that calls loadCells on its activity for every message it receives, whatever the message
 * holds.
 */
package com.selsalor.signalguard;

import android.os.Handler;
import android.os.Message;

class CelltowerRefreshHandler extends Handler {

    CelltowerRefreshHandler(Celltower_list_activity activity) {
	super();
	this.activity = activity;
    }

    final Celltower_list_activity activity;

    @Override
    public void handleMessage(Message msg) {
	activity.loadCells();
    }
}
