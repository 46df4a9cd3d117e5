/*
 * Refreshes the status screen once a second and keeps the signal service running. Each run reposts
 * refreshTask on the activity's handler 1000 ms out and loads the Signal_data and Signal_MsgData
 * records. It then either blanks every label with noSignalText or draws the signal values,
 * advances the alert icon animation, and checks whether SSService is among the running services. A
 * missing service gets a start call on every run. The activity flags stopStateShown and
 * refreshRequested limit the label blanking and the refresh broadcast to once each until they are
 * cleared.
 */
package com.selsalor.signalguard;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

import java.util.List;

class StatusUpdateRunnable implements Runnable {
	final Status_activity statusActivity;
	/**
	 * Set to 1 once SSService is seen in the current run; reset to 0 before each scan.
	 */
	int serviceFound = 0;
	int serviceIndex = 0;
	/**
	 * Drawable level for the alert icon, cycling 0, 1, 2, 3 and back to 0.
	 */
	int animFrame = 0;

	StatusUpdateRunnable(Status_activity act) {
		this.statusActivity = act;
	}

	@Override
	public void run() {
		// Posting first queues the next tick before any of the work below runs.
		statusActivity.handler.postDelayed(statusActivity.refreshTask, 1000L);
		statusActivity.signalData = SignalGuardUtils.loadVarRecord(statusActivity.rootView.getContext(), "Signal_data");
		statusActivity.signalMsgData = SignalGuardUtils.loadVarRecord(statusActivity.rootView.getContext(), "Signal_MsgData");
		SignalGuardUtils.writeLog(statusActivity.rootView.getContext(), "sSignalData1 = " + statusActivity.signalData + " sSignalData2=" + statusActivity.signalMsgData);
		// Both records must be non-null and non-empty. Otherwise updateSignalNum is skipped and
		// all eight labels show noSignalText.
		if ((statusActivity.signalData == null) || (("").equals(statusActivity.signalData)) || (statusActivity.signalMsgData == null) || (("").equals(statusActivity.signalMsgData))) {
			statusActivity.operatorText.setText(Status_activity.noSignalText);
			statusActivity.phoneTypeText.setText(Status_activity.noSignalText);
			statusActivity.networkText1.setText(Status_activity.noSignalText);
			statusActivity.networkText2.setText(Status_activity.noSignalText);
			statusActivity.serviceStateText.setText(Status_activity.noSignalText);
			statusActivity.simStateText.setText(Status_activity.noSignalText);
			statusActivity.dbmLabel1.setText(Status_activity.noSignalText);
			statusActivity.dbmLabel2.setText(Status_activity.noSignalText);
		} else {
			if (statusActivity.progressBar != null) {
				statusActivity.progressBar.setVisibility(View.GONE);
			}
			statusActivity.signalPanel1.setVisibility(View.VISIBLE);
			statusActivity.updateSignalNum(statusActivity.rootView.getContext(), statusActivity.signalData, statusActivity.signalMsgData);
			statusActivity.updateAlertCount();
		}
		if (statusActivity.wifiEnabled) {
			statusActivity.showWifiInfo(statusActivity.wifiEnabled);
		}
		statusActivity.alertIcon.getDrawable().setLevel(animFrame);
		animFrame++;
		if (animFrame == 4) {
			animFrame = 0;
		}
		serviceFound = 0;
		ActivityManager activityManager = (ActivityManager) statusActivity.getActivity().getSystemService("activity");
		statusActivity.getActivity();
		// At most 200 running services are returned, and the match below is on the exact class
		// name.
		List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(200);
		for (serviceIndex = 0; serviceIndex < services.size(); serviceIndex++) {
			if (services.get(serviceIndex).service.getClassName().equals("com.selsalor.signalguard.SSService")) {
				serviceFound = 1;
				break;
			}
		}
		if (serviceFound == 0) {
			statusActivity.serviceRunning = false;
			// stopStateShown stops the labels from being blanked again on later ticks while the
			// service stays down; they are only touched when the screen is visible.
			if (!statusActivity.stopStateShown) {
				if (statusActivity.visible) {
					statusActivity.operatorText.setText(Status_activity.noSignalText);
					statusActivity.phoneTypeText.setText(Status_activity.noSignalText);
					statusActivity.networkText1.setText(Status_activity.noSignalText);
					statusActivity.networkText2.setText(Status_activity.noSignalText);
					statusActivity.serviceStateText.setText(Status_activity.noSignalText);
					statusActivity.simStateText.setText(Status_activity.noSignalText);
					statusActivity.dbmLabel1.setText(Status_activity.noSignalText);
					statusActivity.dbmLabel2.setText(Status_activity.noSignalText);
				}
				statusActivity.stopStateShown = true;
			}
			// A start is attempted on every tick the service is absent, not just the first.
			statusActivity.startSignalService();
		} else {
			statusActivity.serviceRunning = true;
			// ask the running service once for a refresh
			if (!statusActivity.refreshRequested) {
				try {
					Thread.sleep(200L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setAction("com.selsalor.signalguard.SSService");
				intent.putExtra("cmd", 3);
				statusActivity.getActivity().sendBroadcast(intent);
				// Setting the flag makes later ticks skip the 200 ms pause and the cmd 3 broadcast
				// while the service keeps running.
				statusActivity.refreshRequested = true;
			}
		}
	}
}
