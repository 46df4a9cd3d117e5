/*
 * Starts WifiConActivity with a ScanResult built in the HOTSPOT extra, then checks what it leaves
 * in the shadow WifiManager. An open network, whose capabilities are only [ESS], is added with key
 * management NONE and enabled with no prompt. A secured network asks for its password in a dialog
 * whose EditText becomes the pre-shared key, and a later start for the same saved network enables
 * it with no second prompt. In every case the activity finishes.
 */
package com.selsalor.wifi.connecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.WifiScanResultBuilder;

/**
 * WifiConActivity as wifi_list_activity starts it: with the tapped ScanResult in the HOTSPOT extra.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same manager the activity writes to; its shadow records the last network that was
	 * enabled.
	 */
	private final WifiManager wifi = app.getSystemService(WifiManager.class);

	@Test
	public void openNetworkIsAddedAndEnabled() {
		WifiConActivity activity = start("Cafe", "[ESS]");

		// Saved SSIDs keep their surrounding quotes, so the search uses them too.
		WifiConfiguration config = configured("\"Cafe\"");
		assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		// The pair holds the enabled network id and the flag passed with it; both must match the
		// new configuration.
		assertEquals(config.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void securedNetworkAsksForThePasswordOnce() {
		WifiConActivity activity = start("HomeNet", "[WPA2-PSK-CCMP][ESS]");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title shows the SSID without the quotes that start puts around it.
		assertEquals("HomeNet", shadowOf(dialog).getTitle().toString());

		((EditText) shadowOf(dialog).getView()).setText("secret123");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		WifiConfiguration config = configured("\"HomeNet\"");
		// The typed password is stored inside quotes, the form WifiConfiguration takes for a
		// passphrase.
		assertEquals("\"secret123\"", config.preSharedKey);
		assertEquals(config.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		assertTrue(activity.isFinishing());

		// once saved, the network is enabled again without a second prompt
		wifi.disableNetwork(config.networkId);
		activity = start("HomeNet", "[WPA2-PSK-CCMP][ESS]");
		// The latest dialog is still the first one, so no new prompt was shown.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));
		// Still one saved network, so the second start reused the saved one and added no copy.
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertTrue(activity.isFinishing());
	}

	private WifiConActivity start(String ssid, String caps) {
		// The SSID is put in quotes as it appears in scan results, and FLAG_ACTIVITY_NEW_TASK is
		// set on the intent.
		Intent intent = new Intent(app, WifiConActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("com.selsalor.wifi.connecter.extra.HOTSPOT", new WifiScanResultBuilder()
						.setSsid("\"" + ssid + "\"").setBssid("00:11:22:33:44:01").setCapabilities(caps)
						.setFrequency(2437).setRssi(-60).build());
		// setup runs the whole start-up, so any connection, prompt or finish has already happened
		// on return.
		return Robolectric.buildActivity(WifiConActivity.class, intent).setup().get();
	}

	private WifiConfiguration configured(String ssid) {
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			if (ssid.equals(config.SSID))
				return config;
		}
		// A missing SSID fails the test here and does not return null.
		throw new AssertionError("not configured: " + ssid);
	}
}
