/*
 * Opens Setting_activity_new as the popup menu does, and in one test the older Setting_activity
 * fragment in a plain host, taps list rows through the shadow ListView and picks items in the
 * dialogs they open. Each check reads up to three things: the int saved under the row's Is* key in
 * "SystemParm", the int extra of the newest SSService broadcast carrying the matching FromSetting*
 * key, and the row's item_image or item_value in the adapter's HashMap. Ring rows are driven by
 * answering the picker's result with a content URI that AudioProvider, registered under the
 * "media" authority, resolves to a temp file path. Every helper idles the main looper after a tap
 * or choice, so the screen's posted work has run before the asserts.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Setting_activity_new, opened as the popup menu opens it: each row saves its Is* key in
 * "SystemParm" and, where the code sends one, a FromSetting* broadcast to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void systemToggleSavesAndBroadcasts() {
		Setting_activity_new screen = openSettings();
		// A fresh install shows start-at-boot on; the first tap turns it off, the second on.
		tap(screen.systemListView, 0);
		// 2 is off and 1 is on.
		assertEquals(2, pref("IsBootRun"));
		tap(screen.systemListView, 0);
		assertEquals(1, pref("IsBootRun"));
		assertEquals(R.drawable.check_on, image(screen.systemListView, 0));

		tap(screen.systemListView, 1);
		assertEquals(2, pref("IsRunIcon"));
		// This row also tells the running service, with the same value it saved.
		assertEquals(2, sent("FromSettingRunIcon"));
		assertEquals(R.drawable.check_off, image(screen.systemListView, 1));
	}

	@Test
	public void choiceDialogsSaveTheChoice() {
		Setting_activity_new screen = openSettings();
		tap(screen.systemListView, 2);
		// Each dialog maps its item index to its own stored value: here index 0 saves 1, index 5
		// of the sleep cycle saves 180 s and index 3 of the ring interval saves 30 s.
		choose(0);
		assertEquals(1, pref("IsRunIconType"));
		assertEquals(1, sent("FromSettingRunIconType"));

		tap(screen.systemListView, 4);
		choose(1);
		assertEquals(1, pref("IsFixSignalSleepNew"));
		assertEquals(1, sent("FromSettingFixSignalSleep"));
		// Choice 1 is followed by a notice.
		assertEquals(app.getString(2131165435), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		tap(screen.systemListView, 5);
		choose(5);
		assertEquals(180, pref("IsFixSignalSleepCycle"));
		assertEquals(180, sent("FromSettingFixSignalSleepCycle"));

		tap(screen.noRingListView, 0);
		choose(3);
		assertEquals(30, pref("IsFixNoRingPolicy"));
		assertEquals(30, sent("FromSettingRingIntervalTime"));

		tap(screen.noRingListView, 3);
		choose(2);
		assertEquals(2, pref("IsFixMode"));
		assertEquals(2, sent("FromSettingFixMode"));
	}

	@Test
	public void alertTogglesSaveAndBroadcast() {
		Setting_activity_new screen = openSettings();
		// Lost and restored alerts start on (stored 0), cell-change alerts start off.
		checkToggles(screen.lostRingListView, 2, "LostRing", "LostShake", "LostLed");
		checkToggles(screen.restoreRingListView, 2, "RestorRing", "RestorShake", "RestorLed");
		checkToggles(screen.baseRingListView, 1, "BaseChangeRing", "BaseChangeShake", "BaseChangeLed");
	}

	@Test
	public void ringtonePickerResultSavesPathAndName() throws Exception {
		File tone = mediaTone();
		Setting_activity_new screen = openSettings();

		tap(screen.lostRingListView, 1);
		// The ring row starts the system ringtone picker for a result.
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// The result goes to the screen's onActivityResult as if the picker had returned.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, pickedRing());

		String path = "file://" + tone.getAbsolutePath();
		assertEquals(path, screen.getSharedString("IsLostRingType"));
		assertEquals(tone.getName(), screen.getSharedString("IsLostRingTypeName"));
		assertTrue(value(screen.lostRingListView, 1).endsWith("(" + tone.getName() + ")"));
		assertEquals(path, lastBroadcast().getStringExtra("FromSettingLostRingType"));
	}

	@Test
	public void gatedRowsShowTheGateDialog() {
		Setting_activity_new screen = openSettings();
		for (int row : new int[] { 1, 2 }) {
			// Reset so the latest dialog is the one this tap opened.
			ShadowAlertDialog.reset();
			tap(screen.noRingListView, row);
			AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(gate.isShowing());
			assertEquals(app.getString(R.string.hint_exit_title), shadowOf(gate).getTitle());
		}
		// Mute while fixing stays off: nothing saved, sent or flipped.
		assertFalse(app.getSharedPreferences("SystemParm", 0).contains("IsNeedMute"));
		// -1 means no service broadcast carried the key.
		assertEquals(-1, sent("FromSettingNeedMute"));
		assertEquals(R.drawable.check_off, image(screen.noRingListView, 1));
	}

	@Test
	public void storedValuesAreShownAndPreselected() {
		prefs().putInt("IsBootRun", 2).putInt("IsBaseChangeRing", 1).putInt("IsRunIconType", 1)
				.putInt("IsFixSignalSleepCycle", 600).putInt("IsFixNoRingPolicy", 90).putInt("IsFixMode", 2)
				.putString("IsLostRingTypeName", "bell.ogg").commit();
		Setting_activity_new screen = openSettings();
		assertEquals(R.drawable.check_off, image(screen.systemListView, 0));
		assertEquals(R.drawable.check_on, image(screen.baseRingListView, 0));
		assertTrue(value(screen.lostRingListView, 1).endsWith("(bell.ogg)"));
		assertTrue(value(screen.systemListView, 5).endsWith("(600S)"));
		assertTrue(value(screen.noRingListView, 0).endsWith("(90S)"));
		// Each dialog opens on the stored choice.
		assertEquals(0, checkedAfterTap(screen.systemListView, 2));
		assertEquals(6, checkedAfterTap(screen.systemListView, 5));
		assertEquals(5, checkedAfterTap(screen.noRingListView, 0));
		assertEquals(2, checkedAfterTap(screen.noRingListView, 3));
	}

	@Test
	public void ringtoneResultWithoutAUsableFileChangesNothing() throws Exception {
		Robolectric.buildContentProvider(AudioProvider.class).create("media");
		// The file is created and then deleted, so the provider answers with a path to a missing
		// file.
		File gone = File.createTempFile("gone", ".ogg");
		gone.delete();
		AudioProvider.path = gone.getPath();
		Setting_activity_new screen = openSettings();
		tap(screen.restoreRingListView, 1);
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI,
				Uri.parse("content://media/external/audio/media/7"));
		// Three results that must all be ignored: a cancelled pick, an OK pointing at a missing
		// file, and an OK with a URI outside the media store.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, picked);
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
				RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://settings/system/ringtone")));
		assertFalse(app.getSharedPreferences("SystemParm", 0).contains("IsRestorRingType"));
		// The row keeps its default bell_content text.
		assertEquals(app.getString(R.string.bell_content), value(screen.restoreRingListView, 1));
	}

	@Test
	public void ringPickedWhileTheScreenWasRecreatedIsKept() throws Exception {
		File tone = mediaTone();
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(app, Setting_activity_new.class);
		ActivityController<Setting_activity_new> first = Robolectric.buildActivity(Setting_activity_new.class, intent).setup();
		tap(first.get().lostRingListView, 1);
		Intent picker = shadowOf(first.get()).getNextStartedActivityForResult().intent;
		Bundle state = new Bundle();
		// The saved state goes to the next controller, as when the system recreates the screen
		// while the picker is open.
		first.pause().saveInstanceState(state).stop().destroy();

		// The result reaches the new screen before its first resume.
		ActivityController<Setting_activity_new> again = Robolectric.buildActivity(Setting_activity_new.class, intent).create(state).start();
		shadowOf(again.get()).receiveResult(picker, Activity.RESULT_OK, pickedRing());
		again.resume();
		assertEquals("file://" + tone.getAbsolutePath(), again.get().getSharedString("IsLostRingType"));
		assertTrue(value(again.get().lostRingListView, 1).endsWith("(" + tone.getName() + ")"));
	}

	/** Setting_activity, the older page of the same settings, shown in a plain host. */
	@Test
	public void olderSettingsPageTogglesFixRowsKeepsPickedRingAndOpensHelp() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		Setting_activity page = new Setting_activity();
		// Added to the content view and executed at once, so the fragment's list views exist
		// before the first tap.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		// Fix data row: off on a fresh install here; the first tap turns it on, the second off.
		tap(page.fixListView, 5);
		assertEquals(1, pref("IsEnableFixData"));
		assertEquals(R.drawable.button_function_switch_on, image(page.fixListView, 5));
		tap(page.fixListView, 5);
		assertEquals(2, pref("IsEnableFixData"));
		assertEquals(2, sent("FromSettingDataFix"));

		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN on the boot help text starts Settinghelp_activity; the started intent is
		// used to build it.
		page.bootHelpView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Settinghelp_activity help = Robolectric.buildActivity(Settinghelp_activity.class,
				shadowOf(host.get()).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/readme.html", shadowOf(help.webView).getLastLoadedUrl());

		File tone = mediaTone();
		tap(page.restoreListView, 1);
		Intent picker = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		Bundle state = new Bundle();
		host.pause().saveInstanceState(state).stop().destroy();
		// The recreated host restores the fragment from the saved state, and it is found again by
		// its container id.
		ActivityController<FragmentActivity> again = Robolectric.buildActivity(FragmentActivity.class).create(state).start();
		shadowOf(again.get()).receiveResult(picker, Activity.RESULT_OK, pickedRing());
		again.resume();
		Setting_activity shown = (Setting_activity) again.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(tone.getName(), app.getSharedPreferences("SystemParm", 0).getString("IsRestorRingTypeName", null));
		assertTrue(value(shown.restoreListView, 1).endsWith("(" + tone.getName() + ")"));
	}

	/** A ring file that the media store stand-in resolves every audio URI to. */
	private static File mediaTone() throws Exception {
		File tone = File.createTempFile("bell", ".ogg");
		// A fresh provider is created on each call and path replaced, so each test resolves to its
		// own temp file.
		tone.deleteOnExit();
		Robolectric.buildContentProvider(AudioProvider.class).create("media");
		AudioProvider.path = tone.getAbsolutePath();
		return tone;
	}

	/** The ring picker's answer: an audio file of the media store. */
	private static Intent pickedRing() {
		return new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/external/audio/media/7"));
	}

	/** Stand-in for the media store: every audio URI resolves to one file. */
	public static class AudioProvider extends ContentProvider {
		/**
		 * Static so the test can set it for the provider instance Robolectric creates.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row, with the DATA column set to path, whatever the URI, projection or
			// selection.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private void checkToggles(ListView list, int stored, String ring, String shake, String led) {
		// Rows 0, 2 and 3 are ring, shake and LED; row 1 is the ring picker.
		int[] rows = { 0, 2, 3 };
		String[] keys = { ring, shake, led };
		for (int i = 0; i < rows.length; i++) {
			tap(list, rows[i]);
			// Each row starts at the state stored 0 stands for, so one tap stores the other value:
			// 2 for rows that start on, 1 for rows that start off.
			assertEquals(keys[i], stored, pref("Is" + keys[i]));
			assertEquals(keys[i], stored, sent("FromSetting" + keys[i]));
			// 1 shows check_on and 2 shows check_off.
			assertEquals(keys[i], stored == 1 ? R.drawable.check_on : R.drawable.check_off, image(list, rows[i]));
		}
	}

	private Setting_activity_new openSettings() {
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(app, Setting_activity_new.class);
		return Robolectric.buildActivity(Setting_activity_new.class, intent).setup().get();
	}

	private static void tap(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		ShadowLooper.idleMainLooper();
	}

	private static void choose(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		ShadowLooper.idleMainLooper();
	}

	private static String value(ListView list, int position) {
		// Adapter items are HashMaps keyed item_value and item_image.
		return (String) ((HashMap) list.getItemAtPosition(position)).get("item_value");
	}

	private static int checkedAfterTap(ListView list, int position) {
		tap(list, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The checked item is the one the dialog preselected from the stored value.
		int checked = dialog.getListView().getCheckedItemPosition();
		dialog.dismiss();
		return checked;
	}

	private SharedPreferences.Editor prefs() {
		return app.getSharedPreferences("SystemParm", 0).edit();
	}

	private static int image(ListView list, int position) {
		return (Integer) ((HashMap) list.getItemAtPosition(position)).get("item_image");
	}

	private int pref(String key) {
		// 0 when the key was never saved.
		return app.getSharedPreferences("SystemParm", 0).getInt(key, 0);
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The newest broadcast of any action.
		return sent.get(sent.size() - 1);
	}

	/** The int extra of the last service broadcast that carries key, or -1 if none did. */
	private int sent(String key) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Searched from the newest back, so a later change of the same key wins; broadcasts with
		// other actions are skipped.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("com.selsalor.signalguard.SSService".equals(sent.get(i).getAction()) && sent.get(i).hasExtra(key)) {
				return sent.get(i).getIntExtra(key, -1);
			}
		}
		return -1;
	}
}
