/*
 * Exercises the tool screens with shadowed TelephonyManager, WifiManager and ConnectivityManager
 * state, set before each activity is built. List rows are read through the adapter's getView
 * rather than the ListView's children, so they exist whether or not the list has been laid out.
 * The diagnosis screen scans on its own worker thread and posts text to the UI thread, so those
 * tests poll with real sleeps while idling the looper. They also read the private worker field by
 * reflection to check that the thread ends with the screen. The static helpers are
 * package-visible, so other tests in the package can share them.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalor.wifi.connecter.WifiConActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.WifiScanResultBuilder;

/**
 * The tool screens: cell list, Wi-Fi list, Wi-Fi diagnosis, About page and thanks list.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void cellListShowsEachCellAndTheCount() {
		// The unregistered neighbour is listed first, so the ordering checked below comes from the
		// screen, not from the input.
		shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(
				gsmCell(false, 4100, 20002, -97), gsmCell(true, 4100, 20001, -85)));
		// The Status page passes the serving cell's signal as a magnitude.
		Intent intent = new Intent(app, Celltower_list_activity.class).putExtra("SignalMsgInfo", 85);
		Activity activity = Robolectric.buildActivity(Celltower_list_activity.class, intent).setup().get();

		assertEquals("2", text(activity, R.id.countLabel));
		assertEquals("LAC|CID|MNC", text(activity, R.id.modeLabel));
		ListView list = activity.findViewById(R.id.cplref_listView);
		// the serving cell comes first
		View row = row(list, 0);
		// The MNC "01" shows as "1", without its leading zero.
		assertEquals("4100|20001|1", text(row, R.id.tv_item_lac));
		assertEquals("-85" + activity.getString(R.string.SignalMessageLevel2), text(row, R.id.tv_item_dbm));
		row = row(list, 1);
		assertEquals("4100|20002|1", text(row, R.id.tv_item_lac));
		assertEquals("-97" + activity.getString(R.string.SignalMessageLevel1), text(row, R.id.tv_item_dbm));
	}

	@Test
	public void cellListNamesSignalsBelowMinus113VeryWeak() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(gsmCell(true, 4100, 20001, -97)));
		Intent intent = new Intent(app, Celltower_list_activity.class).putExtra("SignalMsgInfo", 117);
		Activity activity = Robolectric.buildActivity(Celltower_list_activity.class, intent).setup().get();

		// The cell itself reports -97, yet the serving row shows -117 with the very-weak text, so
		// the serving row's value comes from the intent extra.
		assertEquals("-117" + activity.getString(R.string.SignalMessageLevel0),
				text(row((ListView) activity.findViewById(R.id.cplref_listView), 0), R.id.tv_item_dbm));
	}

	@Test
	public void cellListShowsAnUnknownGsmSignalAsNoSignalAndStopsListeningOnClose() {
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setAllCellInfo(Arrays.asList(gsmCell(true, 4100, 20001, -97)));
		Intent intent = new Intent(app, Celltower_list_activity.class).putExtra("SignalMsgInfo", 85);
		ActivityController<Celltower_list_activity> controller = Robolectric.buildActivity(Celltower_list_activity.class, intent).setup();
		Celltower_list_activity activity = controller.get();

		// the modem reports its unknown strength, ASU 99; then the list is pulled to refresh
		phone.setSignalStrength(BaseStationTest.gsmSignal(CellInfo.UNAVAILABLE));
		// An empty message to the screen's handler triggers the refresh, and idling the looper
		// runs it.
		activity.handler.sendMessage(new Message());
		ShadowLooper.idleMainLooper();
		assertEquals("-1" + activity.getString(R.string.SignalMessageNOSignal),
				text(row(activity.cellListView, 0), R.id.tv_item_dbm));

		controller.destroy();
		phone.setSignalStrength(BaseStationTest.gsmSignal(-85));
		// signalInfo keeps 1 after the change, so a strength update that arrives after destroy no
		// longer reaches the screen.
		assertEquals(1, activity.signalInfo);
	}

	@Test
	public void wifiListShowsNetworksAndTapOpensConnecter() {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		// Channels follow from the frequency: 2437 and 2412 MHz are 2.4 GHz channels 6 and 1, and
		// 5180 MHz is 5 GHz channel 36. Rows keep the scan order.
		shadowOf(wifi).setScanResults(Arrays.asList(
				scanResult("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", 2437),
				scanResult("Cafe", "00:11:22:33:44:02", "[ESS]", 2412),
				scanResult("Office5", "00:11:22:33:44:03", "[WPA2-PSK-CCMP][ESS]", 5180)));
		Activity activity = Robolectric.buildActivity(wifi_list_activity.class).setup().get();

		assertEquals("3", text(activity, R.id.tv_hcount));
		ListView list = activity.findViewById(R.id.wifiList);
		String[][] expected = { { "HomeNet", "6", "2.4G" }, { "Cafe", "1", "2.4G" }, { "Office5", "36", "5G" } };
		for (int i = 0; i < expected.length; i++) {
			View row = row(list, i);
			assertEquals(expected[i][0], text(row, R.id.tv_item_ssid));
			assertEquals(activity.getString(R.string.wifi_channel_label) + expected[i][1], text(row, R.id.tv_item_xindao));
			assertEquals(activity.getString(R.string.wifi_band_label) + expected[i][2], text(row, R.id.tv_item_pinlv));
		}

		// The three arguments are the row view, its position and its id; position 1 is the open
		// network.
		list.performItemClick(row(list, 1), 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WifiConActivity.class.getName(), started.getComponent().getClassName());
		// The connecter receives the whole ScanResult under this extra key, not just its SSID.
		ScanResult hotspot = started.getParcelableExtra("com.selsalor.wifi.connecter.extra.HOTSPOT");
		assertEquals("Cafe", hotspot.SSID);
	}

	@Test
	public void wifiListFollowsConnectionBroadcasts() {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setScanResults(Arrays.asList(
				scanResult("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", 2437),
				scanResult("Cafe", "00:11:22:33:44:02", "[ESS]", 2412)));
		Activity activity = Robolectric.buildActivity(wifi_list_activity.class).setup().get();
		ListView list = activity.findViewById(R.id.wifiList);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The connected BSSID matches the second scan entry, row 1.
		shadowOf(info).setBSSID("00:11:22:33:44:02");
		shadowOf(wifi).setConnectionInfo(info);

		// only the row of the network being joined shows the state
		app.sendBroadcast(networkState(NetworkInfo.DetailedState.CONNECTING));
		ShadowLooper.idleMainLooper();
		assertEquals("", text(row(list, 0), R.id.tv_item_coninfo));
		assertEquals(activity.getString(R.string.wifi_state_connecting), text(row(list, 1), R.id.tv_item_coninfo));

		app.sendBroadcast(networkState(NetworkInfo.DetailedState.CONNECTED));
		ShadowLooper.idleMainLooper();
		assertEquals("", text(row(list, 1), R.id.tv_item_coninfo));
		// After connecting, the joined row shows the ok icon and the other row the error icon.
		assertEquals(R.drawable.error_32, statusIcon(row(list, 0)));
		assertEquals(R.drawable.ok_32, statusIcon(row(list, 1)));

		// Wi-Fi turned on rebuilds the list from the last scan
		shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Cafe", "00:11:22:33:44:02", "[ESS]", 2412)));
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		ShadowLooper.idleMainLooper();
		assertEquals("1", text(activity, R.id.tv_hcount));
	}

	@Test
	public void diagnosisNamesUsedAndFreeChannels() throws Exception {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("00:11:22:33:44:01");
		shadowOf(wifi).setConnectionInfo(info);
		// The diagnosis reads the connected state from ConnectivityManager, so it is set here
		// alongside the connection info.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// Connected on channel 6, which a neighbour shares; another neighbour is on channel 1.
		shadowOf(wifi).setScanResults(Arrays.asList(
				scanResult("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", 2437),
				scanResult("Neighbour", "00:11:22:33:44:02", "[ESS]", 2437),
				scanResult("Shop", "00:11:22:33:44:03", "[ESS]", 2412)));
		ActivityController<WifiDiag_activity> controller = Robolectric.buildActivity(WifiDiag_activity.class).setup();

		// The scan runs on the screen's own thread and posts each line to the UI thread.
		String report = waitForText(controller.get(), R.id.wifi_diag_result, "Free channels");
		// Destroying before asserting stops the worker even if an assertion below fails.
		controller.destroy();
		assertTrue(report, report.contains("Your Wi-Fi: 2.4G band, channel 6"));
		// Each channel is followed by a comma. The overlapping list holds 2, beside 1, and 5 and
		// 7, beside 6; every other channel up to 14 counts as free.
		assertTrue(report, report.contains("Used channels: 1,6,\nOverlapping channels: 2,5,7,\n"
				+ "Free channels: 3,4,8,9,10,11,12,13,14,"));
	}

	@Test
	public void diagnosisWithWifiOffSaysSoInAToast() {
		app.getSystemService(WifiManager.class).setWifiEnabled(false);
		ActivityController<WifiDiag_activity> controller = Robolectric.buildActivity(WifiDiag_activity.class).setup();

		// The scan runs on the screen's own thread; the toast is shown on the UI thread.
		String expected = app.getString(R.string.tst_test_x4);
		// The toast is raised from a posted task, so the test polls until it appears.
		SSServiceTest.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		controller.destroy();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void diagnosisOfANetworkInNoScanListEndsWithoutACrash() throws Exception {
		// the connected network is missing from the scan; a neighbour is on the 6 GHz band
		ActivityController<WifiDiag_activity> controller = diagnose("00:11:22:33:44:09",
				scanResult("Neighbour", "00:11:22:33:44:02", "[ESS]", 2437),
				scanResult("Neighbour6", "00:11:22:33:44:03", "[ESS]", 6115));
		Throwable[] crash = { null };
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is installed before setup starts the worker, so an exception thrown on that
		// thread is recorded here instead of ending the test run.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			controller.setup();
			String report = waitForText(controller.get(), R.id.wifi_diag_result, app.getString(R.string.tst_test_x15));
			// Leaves time for an exception thrown just after the last text was posted.
			Thread.sleep(300);
			assertEquals(null, crash[0]);
			// The report text is passed as the failure message, so a failure shows how far the
			// diagnosis got.
			assertTrue(report, worker(controller.get()).isAlive());
		} finally {
			// Restoring the handler and destroying the screen happen even when an assertion fails,
			// so later tests keep the usual crash handling.
			Thread.setDefaultUncaughtExceptionHandler(previous);
			controller.destroy();
		}
	}

	@Test
	public void diagnosisThreadEndsWithTheScreen() throws Exception {
		ScanResult home = scanResult("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", 2437);
		// closed after the report, and closed while it still scans
		ActivityController<WifiDiag_activity> controller = diagnose("00:11:22:33:44:01", home).setup();
		// This text marks a finished report, so the first screen is closed only after its scan is
		// done.
		waitForText(controller.get(), R.id.wifi_diag_result, app.getString(R.string.tst_test_x6));
		Thread worker = worker(controller.get());
		controller.pause().stop().destroy();
		// Waits at most 3 s, so a worker that never ends fails the test instead of hanging it.
		worker.join(3000);
		assertFalse(worker.isAlive());

		controller = diagnose("00:11:22:33:44:01", home).setup();
		// Read right after setup, so this time the screen closes while the worker is still
		// scanning.
		worker = worker(controller.get());
		controller.pause().stop().destroy();
		worker.join(3000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void aboutTilesAndButtonsStartTheirIntents() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.viewPager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		// The fourth page is an About_activity, used here as a fragment.
		About_activity about = (About_activity) main.fragments.get(3);
		// Clears the activities started during launch, so each getNextStartedActivity below
		// returns the intent of the tile just clicked.
		shadowOf(main).clearNextStartedActivities();

		about.appPageItem.performClick();
		assertEquals("market://details?id=com.selsalor.signalguard",
				shadowOf(main).getNextStartedActivity().getDataString());
		// The update tile checks for updates; only the feedback tile opens feedback.
		about.updateItem.performClick();
		// The update tile leaves feedbackAgent unset; only the feedback tile, clicked below, sets
		// it.
		assertNull(about.feedbackAgent);
		about.rateItem.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		about.feedbackItem.performClick();
		assertNotNull(about.feedbackAgent);
		about.helpButton.performClick();
		assertEquals(Settinghelp_activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		about.guideButton.performClick();
		assertEquals(com.selsalor.utils.guideactivity.MyGuideActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thanksListShowsNamesAndTapShowsToast() {
		Tks_list_activity activity = Robolectric.buildActivity(Tks_list_activity.class).setup().get();
		ListView list = activity.findViewById(R.id.tks_list);
		// Each row of this list is itself the TextView holding a name.
		assertEquals("Pat Ellison", ((TextView) row(list, 0)).getText().toString());
		assertEquals("Robin Kettler", ((TextView) row(list, 1)).getText().toString());

		list.performItemClick(row(list, 1), 1, 1);
		// The toast wraps the tapped row's name in "Thanks to " and "!".
		assertEquals("Thanks to Robin Kettler!", ShadowToast.getTextOfLatestToast());
	}

	static CellInfo gsmCell(boolean registered, int lac, int cid, int dbm) {
		return CellInfoGsmBuilder.newBuilder().setRegistered(registered)
				.setCellIdentity(CellIdentityGsmBuilder.newBuilder().setLac(lac).setCid(cid).setMcc("460").setMnc("01").build())
				.setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build()).build();
	}

	static ScanResult scanResult(String ssid, String bssid, String caps, int frequency) {
		// The SSID is wrapped in quotes, and every result gets the same RSSI of -70.
		return new WifiScanResultBuilder().setSsid("\"" + ssid + "\"").setBssid(bssid).setCapabilities(caps)
				.setFrequency(frequency).setRssi(-70).build();
	}

	// a diagnosis screen, not yet created, with Wi-Fi on and connected to bssid
	private ActivityController<WifiDiag_activity> diagnose(String bssid, ScanResult... scan) {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		shadowOf(wifi).setScanResults(Arrays.asList(scan));
		return Robolectric.buildActivity(WifiDiag_activity.class);
	}

	private static Thread worker(WifiDiag_activity activity) throws Exception {
		// The field name must match WifiDiag_activity's private worker field.
		Field field = WifiDiag_activity.class.getDeclaredField("worker");
		field.setAccessible(true);
		return (Thread) field.get(activity);
	}

	private static Intent networkState(NetworkInfo.DetailedState state) {
		// Only the detailed state differs between the broadcasts the tests send.
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, false));
	}

	private static int statusIcon(View row) {
		// Returns the resource id the status icon's drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_item_status)).getDrawable()).getCreatedFromResId();
	}

	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row; position must be below the
		// adapter's count.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Idles the main looper until the view's text contains part, for at most 20 seconds. */
	static String waitForText(Activity activity, int id, String part) throws InterruptedException {
		// The deadline is 20 s of real time; the text last seen is returned even if it never
		// contains part, so the caller's assertion shows it.
		long end = System.currentTimeMillis() + 20000;
		String shown = "";
		while (System.currentTimeMillis() < end && !shown.contains(part)) {
			// The sleep gives the worker thread time to post, and idling the looper then runs what
			// it posted.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			shown = text(activity, id);
		}
		return shown;
	}
}
