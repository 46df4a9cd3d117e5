/*
 * Builds fake system state before MainActivity launches: a running-service list naming SSService,
 * signal strings saved through SSService, and a Wi-Fi connection with its scan list. The tests
 * then read the Status page's labels and icons, or the dialogs that show. Saved trial counters
 * decide whether the resume and start buttons do their work or show the exit dialog.
 * ShadowDialog.reset is called between launches and clicks so that shownDialogTexts and
 * latestTitle see only the dialogs raised after it.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalor.utils.config.SignalGuardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Status page of MainActivity: signal and Wi-Fi panels, and the trial gates of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StatusPageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	// ActivityManager lists SSService as running, as it does once the page has started it
	private void serviceRunning() {
		// setServices replaces the whole list, so SSService is the only running service reported.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, SSService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(info));
	}

	private MainActivity launch() {
		// setup runs the activity through create, start, resume and visible; idling afterwards
		// runs posted work such as launch dialogs and the first refresh.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private String shown(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void statusPageShowsSignalAndWifiConnection() throws Exception {
		serviceRunning();
		// as SignalReportThread saves them: PhoneSignalListener's "isGsm&gsm&cdma&evdo" and
		// SSService.updateNetworkInfo's "operator~radio~network~service-sim"
		Robolectric.buildService(SSService.class).get().saveSignalData("true&-93&0&0",
				"Carrier~GSM~LTE (4G)~" + app.getString(R.string.signal_in_service) + "-" + app.getString(R.string.sim_state_ready));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setRssi(-75);
		shadowOf(info).setLinkSpeed(72);
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { 127, 1, 2, 3 }));
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -75, 2412)));

		MainActivity activity = launch();
		assertEquals("Carrier", shown(activity, R.id.signallevel_text));
		assertEquals("GSM", shown(activity, R.id.signallevel_text2));
		assertEquals("LTE", shown(activity, R.id.network_signal_lable1));
		assertEquals("(4G)", shown(activity, R.id.network_signal_lable2));
		assertEquals(app.getString(R.string.signal_in_service), shown(activity, R.id.dbm_signal_lable1));
		assertEquals("4G:", shown(activity, R.id.signallevel_signal_lable));
		assertEquals("-93dbm" + app.getString(R.string.mobile_level5), shown(activity, R.id.dbm_signal_lable1_lable));

		// Quotes are stripped, so the check holds whether or not the page shows the SSID wrapped
		// in them.
		assertEquals("HomeNet", shown(activity, R.id.wifi_ssid).replace("\"", ""));
		assertEquals("00:11:22:33:44:55", shown(activity, R.id.wifi_bssid));
		assertEquals("127.1.2.3", shown(activity, R.id.wifi_ip));
		assertEquals("-75", shown(activity, R.id.wifi_rssi_value));
		assertEquals("72 Mbps", shown(activity, R.id.wifi_speed));

		// the service saves empty data when it has no signal reading
		Robolectric.buildService(SSService.class).get().saveSignalData("", "");
		// Moves the looper 1 s ahead so the page's next refresh reads the newly saved values.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(app.getString(R.string.signallevel_getdata), shown(activity, R.id.signallevel_text));
		assertEquals(app.getString(R.string.signallevel_getdata), shown(activity, R.id.dbm_signal_lable1_lable));

		// a connected secured access point swaps in the lock icon, whose level follows the RSSI
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Only the broadcast is sent here; the connection info and scan list set above are what
		// the page reads when it handles it.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(app.getString(R.string.status_connected), shown(activity, R.id.wifi_connect_state));
		ImageView icon = (ImageView) activity.findViewById(R.id.wifi_signal_indicator);
		assertEquals(1, icon.getDrawable().getLevel());
		// The scan entry for the connected BSSID carries WPA2 capabilities; at RSSI -75 the level
		// drawable sits at 1, and its current layer is the lock variant.
		assertEquals(R.drawable.wifi_signal_1_lock_bf, shadowOf(icon.getDrawable().getCurrent()).getCreatedFromResId());
	}

	@Test
	public void trialCountersAtLimitsGateTheButtons() {
		serviceRunning();
		MainActivity activity = launch();
		// a fresh install: the launch-time tip shows, the "not activated" dialog does not, and the
		// buttons do their work
		assertTrue(shownDialogTexts().contains(app.getString(R.string.parm_hint)));
		assertFalse(shownDialogTexts().contains(app.getString(R.string.str_no_active)));
		activity.findViewById(R.id.button_resume).performClick();
		assertEquals(BaseS_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.button_start).performClick();
		assertEquals(app.getString(R.string.label_savepower), latestTitle());

		// The two saved counters, with these values, are what the second launch treats as reaching
		// the limits.
		SignalGuardUtils.saveVarRecord(app, "OtherFCState", "2");
		SignalGuardUtils.saveVarRecord(app, "LBFCState", "5");
		// Clears the first launch's dialogs so the checks below see only the second launch's.
		ShadowDialog.reset();
		activity = launch();
		assertTrue(shownDialogTexts().contains(app.getString(R.string.parm_hint)));
		assertTrue(shownDialogTexts().contains(app.getString(R.string.str_no_active)));
		// Kept so that its "no remind" button can be pressed after other dialogs have appeared.
		AlertDialog notActivated = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.button_resume).performClick();
		assertEquals(app.getString(R.string.hint_exit_title), latestTitle());
		// Clears the resume button's dialog, so latestTitle can only come from the start button.
		ShadowDialog.reset();
		activity.findViewById(R.id.button_start).performClick();
		assertEquals(app.getString(R.string.hint_exit_title), latestTitle());

		// "no remind" hides the "not activated" dialog from later launches
		notActivated.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(notActivated.isShowing());
		ShadowDialog.reset();
		launch();
		assertTrue(shownDialogTexts().contains(app.getString(R.string.parm_hint)));
		assertFalse(shownDialogTexts().contains(app.getString(R.string.str_no_active)));
	}

	private static String latestTitle() {
		// String.valueOf turns a missing title into "null" rather than throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	// titles and messages of the dialogs that show
	private static List<String> shownDialogTexts() {
		// Collects the title and then the message of each AlertDialog still showing; dismissed
		// dialogs and plain Dialogs are left out.
		List<String> texts = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				texts.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
				texts.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			}
		}
		return texts;
	}
}
