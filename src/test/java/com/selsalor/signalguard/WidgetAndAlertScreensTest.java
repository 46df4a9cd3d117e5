/*
 * Places widgets of both provider kinds through the shadow AppWidgetManager, sends the UPDATE_ALL
 * broadcast with signal and network extras, runs the looper with idle, and reads each widget's
 * rendered view back by view id. Buttons are clicked on those rendered views, and the activity
 * they start is taken from the application's shadow. Every placed id is kept with its provider
 * class so that deleteWidgets can remove it after each test. The alert screens are built on their
 * own from an intent that carries AlertMsgInfo.
 */
package com.selsalor.signalguard;

import static com.selsalor.signalguard.SSServiceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsalor.utils.config.SignalGuardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The two home-screen widgets and the alert screens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndAlertScreensTest {
	/**
	 * The application under test; broadcasts, string lookups and started-activity checks all go
	 * through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every widget id a test places, mapped to its provider class, so that each delete broadcast
	 * in deleteWidgets reaches the provider that owns the id.
	 */
	private final Map<Integer, Class<?>> placed = new HashMap<Integer, Class<?>>();
	/**
	 * Creates and binds widgets, and getViewFor gives the View built from a widget's latest
	 * RemoteViews, so the asserts read what the provider last pushed.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Test
	public void updateAllFillsBothWidgetsAndButtonsCarryIntents() {
		int[] both = placeBoth();
		// SsignalMsg is split on '&' and sMsgNetData on '~'; the asserts below show carrier, radio
		// kind and network type landing in their own views and "-75dbm" leading the dbm text.
		app.sendBroadcast(new Intent("com.selsalor.signalguard.UPDATE_ALL").putExtra("SsignalMsg", "true&-75&0&0")
				.putExtra("sMsgNetData", "Carrier~GSM~UMTS (3G)~-75dbm-Ready"));
		idle();
		for (int id : both) {
			View v = widgets.getViewFor(id);
			assertEquals("Carrier", text(v, R.id.widget21_mnc_0));
			assertEquals("GSM", text(v, R.id.widget21_mcc_0));
			assertEquals("UMTS (3G)", text(v, R.id.widget21_neight_0));
			// The dbm view joins the reading from sMsgNetData with a level word; for -75 the
			// expected word is mobile_level4.
			assertEquals("-75dbm" + app.getString(R.string.mobile_level4), text(v, R.id.widget21_dbm_0));
			// a GSM reading shows the serving cell only
			assertEquals(View.INVISIBLE, v.findViewById(R.id.widget21_neighbor2_0).getVisibility());
			// placeBoth gave the Wi-Fi shadow an empty scan list, so the network count reads 0.
			assertEquals("0", text(v, R.id.wifi_scanresult_number_0));
		}
		assertEquals("0", text(widgets.getViewFor(both[0]), R.id.abnormal_icon_number_0)); // no alert logged yet

		// buttons and screens are parallel arrays: a click on buttons[i] must start screens[i].
		int[] buttons = {R.id.signal_strength_icon_0, R.id.wifi_explore_icon_0, R.id.uninstall_icon_0};
		Class<?>[] screens = {MainActivity.class, wifi_list_activity.class, BaseS_activity.class};
		for (int id : both) {
			for (int i = 0; i < buttons.length; i++) {
				// The looper is idled after each click so the start is recorded, and
				// getNextStartedActivity consumes one entry per click, so each assert sees only
				// its own button's start.
				widgets.getViewFor(id).findViewById(buttons[i]).performClick();
				idle();
				assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void widgetsShowNoSignalLteAndGateUninstall() {
		int[] both = placeBoth();
		// With no extras at all, the dbm view of both widgets falls back to the no_signal text.
		app.sendBroadcast(new Intent("com.selsalor.signalguard.UPDATE_ALL"));
		idle();
		for (int id : both) {
			assertEquals(app.getString(R.string.no_signal), text(widgets.getViewFor(id), R.id.widget21_dbm_0));
		}
		// LTE shows the serving cell and its first neighbour
		app.sendBroadcast(new Intent("com.selsalor.signalguard.UPDATE_ALL").putExtra("SsignalMsg", "true&-110&-95&0")
				.putExtra("sMsgNetData", "Carrier~GSM~LTE (4G)~-110dbm-Ready"));
		idle();
		for (int id : both) {
			View v = widgets.getViewFor(id);
			// -110 comes from the second '&' field and -95 from the third, which only the LTE
			// reading shows, as the neighbour line.
			assertEquals("-110dbm" + app.getString(R.string.mobile_level3), text(v, R.id.widget21_dbm_0));
			assertEquals("-95dbm" + app.getString(R.string.mobile_level5), text(v, R.id.widget21_neighbor2_0));
			assertEquals(View.VISIBLE, v.findViewById(R.id.widget21_neighbor2_0).getVisibility());
		}
		// past the trial limit the base-station button offers to uninstall
		SignalGuardUtils.saveVarRecord(app, "OtherFCState", "2");
		for (int id : both) {
			widgets.getViewFor(id).findViewById(R.id.uninstall_icon_0).performClick();
			idle();
			assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void alertScreensShowTheirTexts() {
		// Title and message are joined by '&'; both alert screens below split the extra into those
		// same two parts.
		Intent msg = new Intent().putExtra("AlertMsgInfo", "Signal lost&No service since 10:00");
		Activity alert = Robolectric.buildActivity(alert_activity.class, msg).setup().get();
		assertEquals("Signal lost", text(alert.getWindow().getDecorView(), R.id.alertTitle));
		assertEquals("No service since 10:00", text(alert.getWindow().getDecorView(), R.id.alertMessage));
		alert.findViewById(R.id.buttonOk).performClick();
		// OK only finishes the screen; no other effect is checked.
		assertTrue(alert.isFinishing());

		Activity alarm = Robolectric.buildActivity(alarm_alert_activity.class, msg).setup().get();
		assertEquals("Signal lost", text(alarm.getWindow().getDecorView(), R.id.alert_msg));
		assertEquals("No service since 10:00", text(alarm.getWindow().getDecorView(), R.id.alert_info));
		CheckBox noRemind = alarm.findViewById(R.id.alert_enable_check_btn);
		// Each click writes IknowAlert: the first stores "1", the second "2", so a toggle back and
		// forth leaves "2", not an empty value.
		noRemind.performClick();
		assertEquals("1", SignalGuardUtils.loadVarRecord(app, "IknowAlert"));
		noRemind.performClick();
		assertEquals("2", SignalGuardUtils.loadVarRecord(app, "IknowAlert"));

		AlarmDisplay_activity display = Robolectric.buildActivity(AlarmDisplay_activity.class).setup().get();
		// The state is pushed after setup, so a changed statusText shows that the screen reacts to
		// later service-state changes rather than reading the state once.
		ServiceState out = new ServiceState();
		out.setStateOutOfService();
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setServiceState(out);
		assertEquals(app.getString(R.string.signal_out_of_service), display.statusText);
		display.findViewById(R.id.closeButton).performClick();
		assertTrue(display.isFinishing());
	}

	@Test
	public void updateAllReachesEveryPlacedWidget() {
		// An empty scan list gives the widgets a known Wi-Fi count before they are placed.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
		// 9001 and 9002 are the ids bound before the process restart, one per provider kind; the
		// six ids in all then span both kinds.
		List<Integer> all = placeThree(duoGuardAppWidgetProvider.class, R.layout.signalappwidget_layout, 9001);
		all.addAll(placeThree(duoAppWidget21Provider.class, R.layout.signalappwidget21_layout, 9002));
		app.sendBroadcast(new Intent("com.selsalor.signalguard.UPDATE_ALL").putExtra("SsignalMsg", "true&-81&0&0")
				.putExtra("sMsgNetData", "Operator~GSM~UMTS (3G)~-81dbm-Ready"));
		idle();
		// All six ids must show the update, including the two bound only through bindAppWidgetId,
		// so UPDATE_ALL has to reach ids the providers' own sets do not hold.
		for (int id : all) {
			View v = widgets.getViewFor(id);
			assertNotNull(v);
			assertEquals("Operator", text(v, R.id.widget21_mnc_0));
			assertTrue(text(v, R.id.widget21_dbm_0).startsWith("-81dbm"));
		}
	}

	/** Two widgets of a kind placed now, and one placed before the process restarted, so the provider's id set lost it. */
	private List<Integer> placeThree(Class<? extends AppWidgetProvider> kind, int layout, int earlier) {
		// Bound here and not made with createWidgets, so this id stands for the widget the
		// provider no longer knows.
		widgets.bindAppWidgetId(earlier, new ComponentName(app, kind));
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(earlier);
		// createWidgets returns the new ids; the earlier id stays first in the list.
		for (int id : widgets.createWidgets(kind, layout, 2)) {
			ids.add(id);
		}
		for (int id : ids) {
			// Recorded so that deleteWidgets removes these ids too, the earlier one included.
			placed.put(id, kind);
		}
		return ids;
	}

	/** Places one widget of each kind, with Wi-Fi on and no networks found yet. */
	private int[] placeBoth() {
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
		// The two layouts differ, but the tests read the same view ids from both.
		int big = widgets.createWidget(duoGuardAppWidgetProvider.class, R.layout.signalappwidget_layout);
		int small = widgets.createWidget(duoAppWidget21Provider.class, R.layout.signalappwidget21_layout);
		placed.put(big, duoGuardAppWidgetProvider.class);
		placed.put(small, duoAppWidget21Provider.class);
		return new int[] {big, small};
	}

	/** The providers keep widget ids in static sets, so the host deletes its widgets again. */
	@After
	public void deleteWidgets() {
		// setClass sends each delete to the one provider that owns the id, not to every receiver
		// of the action.
		for (Map.Entry<Integer, Class<?>> w : placed.entrySet()) {
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, w.getValue())
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w.getKey()));
		}
		// Idling delivers the deletes before the next test places its own widgets.
		idle();
	}

	private static String text(View root, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// view is absent.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
