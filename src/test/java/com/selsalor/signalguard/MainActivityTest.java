/*
 * Launches MainActivity as the launcher would and checks what it shows and which activities it
 * starts. launch builds the activity and idles the main looper. nextStarted pops one intent from
 * the application's queue of started activities, so tests drain the guide intent before checking a
 * row's intent. The Back test swaps in a security manager that turns System.exit into a catchable
 * exception, and restores the old one afterwards.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalor.utils.guideactivity.MyGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** MainActivity as the launcher starts it: guide, tabs, side menu, popup menu and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the work the activity posted during setup before the test looks at it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private Intent nextStarted() {
		// Each call takes one intent off the queue and returns null once it is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void launchShowsGuideOncePerVersionAndTheStatusPage() {
		MainActivity first = launch();
		Intent guide = nextStarted();
		assertEquals(MyGuideActivity.class.getName(), guide.getComponent().getClassName());
		// the Status page shows and, with no service running, starts SSService
		assertEquals(0, first.viewPager.getCurrentItem());
		assertTrue(first.findViewById(R.id.signallevel_text).isShown());
		assertEquals(text(R.string.signallevel_getdata), ((TextView) first.findViewById(R.id.signallevel_text)).getText());
		// No service runs yet in a fresh test, so the page starts SSService.
		assertEquals(SSService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// the guide: its notice once, and the current page's dot drawn apart from the others
		MyGuideActivity guideActivity = Robolectric.buildActivity(MyGuideActivity.class, guide).setup().get();
		assertEquals(text(R.string.guide_alert_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		LinearLayout dots = (LinearLayout) guideActivity.findViewById(R.id.llayout);
		// Tapping the third dot moves the guide to page 2.
		dots.getChildAt(2).performClick();
		assertEquals(R.drawable.check_off, dotImage(dots, 0));
		assertEquals(R.drawable.check_on, dotImage(dots, 2));

		// A second launch in the same test: no started intent is the guide, since the first launch
		// recorded it as shown.
		launch();
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			assertNotEquals(MyGuideActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	private static int dotImage(LinearLayout dots, int i) {
		// getCurrent resolves a state-based drawable to the one drawn now, which shadowOf maps
		// back to its resource id.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable().getCurrent()).getCreatedFromResId();
	}

	@Test
	public void swipeAndTabTapMovePageAndHighlightTab() {
		MainActivity activity = launch();
		int selected = activity.getResources().getColor(R.color.sectionTitleSelectText);
		int normal = activity.getResources().getColor(R.color.sectionTitle);
		TextView status = (TextView) activity.findViewById(R.id.sectionTabStatus);
		TextView third = (TextView) activity.findViewById(R.id.sectionTabThird);
		TextView forth = (TextView) activity.findViewById(R.id.sectionTabForth);
		assertEquals(selected, status.getCurrentTextColor());

		// Setting the pager item stands in for a swipe; currentTab and the tab colors follow it.
		activity.viewPager.setCurrentItem(2);
		assertEquals(2, activity.currentTab);
		assertEquals(selected, third.getCurrentTextColor());
		assertEquals(normal, status.getCurrentTextColor());

		// Tapping a tab moves the pager to it.
		forth.performClick();
		assertEquals(3, activity.viewPager.getCurrentItem());
		assertEquals(selected, forth.getCurrentTextColor());
		assertEquals(normal, third.getCurrentTextColor());
	}

	@Test
	public void sideMenuRowsOpenTheirScreens() {
		MainActivity activity = launch();
		// Drops the guide intent so each clickRow sees only the row's own intent.
		nextStarted();
		activity.findViewById(R.id.showalllayout).performClick();
		assertTrue(activity.menu.isMenuShowing());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertNotEquals(0, ((IconItem) list.getAdapter().getItem(i)).iconRes);
		}

		assertEquals(SavePower_activity.class.getName(), clickRow(list, 0).getComponent().getClassName());
		assertEquals(wifi_list_activity.class.getName(), clickRow(list, 1).getComponent().getClassName());
		Intent help = clickRow(list, 2);
		assertEquals(Settinghelp_activity.class.getName(), help.getComponent().getClassName());
		assertEquals(text(R.string.help_menu) + "~index_help.html", help.getStringExtra("HelpMsgInfo"));
		// Row 3 starts nothing and shows the usage dialog instead.
		assertNull(clickRow(list, 3));
		assertEquals(text(R.string.usage_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Row 4 opens a market details URI for the pro package.
		assertEquals("market://details?id=com.selsalor.signalguardpro", clickRow(list, 4).getDataString());
		assertEquals(Tks_list_activity.class.getName(), clickRow(list, 5).getComponent().getClassName());

		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		assertNull(clickRow(list, 1));
		assertEquals(text(R.string.wifi_warn), ShadowToast.getTextOfLatestToast());
	}

	private Intent clickRow(ListView list, int row) {
		// The child view, position and id are all taken from row; the list must be laid out for
		// getChildAt to find the view.
		list.performItemClick(list.getChildAt(row), row, row);
		return nextStarted();
	}

	@Test
	public void popupMenuOpensSettingsShareAndExitDialog() {
		MainActivity activity = launch();
		nextStarted();
		// MENU opens the same popup as the right button
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(activity.popupwindow.isShowing());
		ListView popup = (ListView) activity.popupwindow.getContentView().findViewById(R.id.cornerListView);
		popup.performItemClick(popup.getChildAt(0), 0, 0);
		assertEquals(Setting_activity_new.class.getName(), nextStarted().getComponent().getClassName());
		// Choosing an item closes the popup.
		assertFalse(activity.popupwindow.isShowing());

		popup = openPopup(activity);
		popup.performItemClick(popup.getChildAt(1), 1, 1);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser wrapping ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		popup = openPopup(activity);
		popup.performItemClick(popup.getChildAt(2), 2, 2);
		assertEquals(text(R.string.str_ask_if_cancel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the exit finishes the activity once the looper runs.
		assertTrue(activity.isFinishing());
	}

	private ListView openPopup(MainActivity activity) {
		activity.findViewById(R.id.showmenulayout).performClick();
		assertTrue(activity.popupwindow.isShowing());
		return (ListView) activity.popupwindow.getContentView().findViewById(R.id.cornerListView);
	}

	@Test
	public void backClosesMenuThenTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.showalllayout).performClick();
		// With the side menu open, the first Back only closes it and shows no toast.
		back(activity);
		assertFalse(activity.menu.isMenuShowing());
		assertEquals(0, ShadowToast.shownToastCount());

		SecurityManager old = System.getSecurityManager();
		// checkPermission allows everything, so only checkExit acts, turning System.exit(0) into a
		// SecurityException reading "exit 0".
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// a Back more than 2 s after the last one only shows the toast again
			for (int i = 1; i <= 3; i++) {
				back(activity);
				assertEquals(i, ShadowToast.shownToastCount());
				assertEquals("Press again to exit the program", ShadowToast.getTextOfLatestToast());
				// The first two waits of 2.5 s pass the 2 s window, so each Back only shows the
				// toast again, for counts 1, 2 and 3. The third round has no wait, so the next
				// Back falls inside the window.
				Thread.sleep(i < 3 ? 2500 : 0);
			}
			try {
				back(activity);
				fail("second Back did not exit");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
			// finish had already run when the exit call was trapped.
			assertTrue(activity.isFinishing());
		} finally {
			// Restored even when an assertion fails, since the security manager is shared by the
			// whole JVM.
			System.setSecurityManager(old);
		}
	}

	private static void back(MainActivity activity) {
		// Back goes straight to onKeyDown, not through the view tree.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
