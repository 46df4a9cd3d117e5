/*
 * Connects the device to one scanned Wi-Fi network and then closes, with no screen of its own
 * besides an optional password dialog. onCreate reads the scan result and looks for a configured
 * network whose quoted SSID matches; if none matches, it builds a new configuration with
 * newConfig. It does that at once for an open network, or from the dialog's OK button for a
 * secured one. Every path ends in connect or finish, so the activity always closes. The
 * wifiManager and hotspot fields are set first in onCreate and read by every other method.
 */
package com.selsalor.wifi.connecter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import java.util.List;

/**
 * Connects to the Wi-Fi network of the ScanResult passed in the HOTSPOT extra. A network already
 * configured with that SSID is enabled as saved; otherwise it is added, after asking for the
 * password when it is secured. Finishes when done or cancelled.
 */
public class WifiConActivity extends Activity {
	private static final String EXTRA_HOTSPOT = "com.selsalor.wifi.connecter.extra.HOTSPOT";

	private WifiManager wifiManager;
	private ScanResult hotspot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		hotspot = getIntent().getParcelableExtra(EXTRA_HOTSPOT);

		// Configured networks keep their SSIDs in double quotes, so the scanned name is quoted
		// before the search; Home is looked up as "Home" with the quotes included.
		WifiConfiguration saved = findConfigured(quoted(hotspot.SSID));
		if (saved != null) {
			connect(saved.networkId);
		} else if (isSecured()) {
			askPassword();
		} else {
			// The null password only ever reaches newConfig's last branch, because isSecured makes
			// the same three checks that pick the other branches.
			connect(wifiManager.addNetwork(newConfig(null)));
		}
	}

	/* Same checks as the list uses for its lock icon. */
	private boolean isSecured() {
		String caps = hotspot.capabilities;
		return caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP");
	}

	private WifiConfiguration findConfigured(String ssid) {
		// The list is null while Wi-Fi is off.
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null)
			return null;
		for (WifiConfiguration config : configs) {
			// The first configuration with that SSID wins; any later duplicates are ignored.
			if (ssid.equals(config.SSID))
				return config;
		}
		return null;
	}

	private void askPassword() {
		final EditText passwordEdit = new EditText(this);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		new AlertDialog.Builder(this)
			.setTitle(hotspot.SSID)
			.setView(passwordEdit)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String password = passwordEdit.getText().toString();
					// An empty field is still used, as an empty password.
					connect(wifiManager.addNetwork(newConfig(password)));
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both the Cancel button and a back-press or outside tap finish the activity,
					// so it never stays open without its dialog.
					finish();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			})
			.show();
	}

	/* The security is picked in the order WEP, PSK, EAP, as the list does. */
	private WifiConfiguration newConfig(String password) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted(hotspot.SSID);
		String caps = hotspot.capabilities;
		// A capabilities string holding both PSK and EAP is set up as PSK, since the checks stop
		// at the first hit.
		if (caps.contains("WEP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// Hex keys of 10, 26 or 58 digits go in bare, other keys as quoted text.
			if (password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}"))
				config.wepKeys[0] = password;
			else
				config.wepKeys[0] = quoted(password);
			config.wepTxKeyIndex = 0;
		} else if (caps.contains("PSK")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// The passphrase goes in quoted, the form the framework takes for a text key.
			config.preSharedKey = quoted(password);
		} else if (caps.contains("EAP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			config.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
			config.enterpriseConfig.setPassword(password);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	/* addNetwork returns -1 on failure; then nothing is enabled. */
	private void connect(int networkId) {
		if (networkId != -1) {
			wifiManager.enableNetwork(networkId, true);
			wifiManager.reconnect();
		}
		// Runs whether or not a network was enabled, so a failed add also closes the activity.
		finish();
	}

	private static String quoted(String s) {
		// Quotes already inside s are not escaped.
		return "\"" + s + "\"";
	}
}
