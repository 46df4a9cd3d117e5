/*
 * Switches the help activity's web view to one of five bundled asset pages and sets helpState to 1
 * each time. That value tells HelpBackTouchListener to return to index_help.html on the next back
 * press instead of finishing the activity.
 */
package com.selsalor.signalguard;

final class HelpNavigator {
	final Settinghelp_activity activity;

	HelpNavigator(Settinghelp_activity act) {
		this.activity = act;
	}

	public void gotoCellTowerLocking() {
		activity.webView.loadUrl("file:///android_asset/CellTowerLocking.html");
		activity.helpState = 1;
	}

	public void gotoSettingDescription() {
		activity.webView.loadUrl("file:///android_asset/readme.html");
		activity.helpState = 1;
	}

	public void gotoSignal() {
		activity.webView.loadUrl("file:///android_asset/signal.html");
		activity.helpState = 1;
	}

	public void gotoSignalSaving() {
		activity.webView.loadUrl("file:///android_asset/signalsaving.html");
		activity.helpState = 1;
	}

	public void gotoWifiControl() {
		activity.webView.loadUrl("file:///android_asset/wificontrol.html");
		activity.helpState = 1;
	}
}
