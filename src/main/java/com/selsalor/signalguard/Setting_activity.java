/*
 * A settings screen fragment that shows four option lists (boot, fix, lost, restore) whose rows
 * reflect values kept in the "SystemParm" config section. On every onResume the four row lists are
 * recreated and each build method reads the stored ints and strings, fills row maps, binds them
 * through a fresh SimpleAdapter and sizes its list to fit all rows. The row click listeners, touch
 * listeners and the chooser dialogs all receive this fragment. onActivityResult takes a picked
 * ringtone, stores its file URL and name, broadcasts it on the service action and rewrites the
 * ring type row in place. onCreateView must run before any build or dialog method, because they
 * use rootView and configStore.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.listview.CornerListView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Setting_activity extends Fragment {
	/**
	 * Section name passed with every config read and write in this class, so all keys below live
	 * in one shared section.
	 */
	private static String configSectionName = "SystemParm";
	/**
	 * Row lists of maps keyed "item", "item_value" and "item_image"; onResume replaces them with
	 * empty lists before each rebuild.
	 */
	ArrayList bootItems;
	ArrayList lostItems;
	ArrayList restoreItems;
	ArrayList fixItems;
	ImageView bootHelpView;
	ImageView fixHelpView;
	ImageView lostHelpView;
	ImageView restoreHelpView;
	private LinearLayout rootLayout;

	/**
	 * Created in onCreateView; every getShared* and put*Pref call goes through it, so those calls
	 * fail if onCreateView has not run.
	 */
	SignalGuardUtils configStore;
	SimpleAdapter bootAdapter;
	SimpleAdapter lostAdapter;
	SimpleAdapter restoreAdapter;
	SimpleAdapter fixAdapter;
	/**
	 * These stay null until the first onResume builds the lists, which is why onActivityResult
	 * checks for null before touching rows.
	 */
	CornerListView bootListView = null;
	CornerListView fixListView = null;
	CornerListView lostListView = null;
	CornerListView restoreListView = null;

	View rootView = null;

	/**
	 * Offers small, large and hide icon choices and preselects the stored one, shifted down by one
	 * because the array is zero-based: stored 1 checks small (index 0), 2 checks large (index 1),
	 * 3 checks hide (index 2).
	 */
	final void showRunIconTypeDialog() {
		int isRunIconType = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsRunIconType");
		// A stored 0 is treated as 2, so the dialog checks "large", matching buildBootItems, which
		// also shows large for 0 or 2.
		if (isRunIconType == 0) {
			isRunIconType = 2;
		}
		final String largeIconStr =getString(R.string.RunIconTypeLargeName);
		final String smallIconStr =getString(R.string.RunIconTypeSmallName);
		final String hideIconStr =getString(R.string.RunIconTypeHideName);
		String typeArray[] = { smallIconStr, largeIconStr, hideIconStr };
		new AlertDialog.Builder(getActivity()).setTitle(R.string.RunIconName).setSingleChoiceItems(typeArray, isRunIconType - 1, new RunIconTypeDialogListener(this))
                .setNegativeButton(R.string.ConfirmDialogCancel, null).show();
	}

	/**
	 * The stored value is used directly as the checked index, in the same order buildBootItems
	 * uses for its label: 0 screen off, 1 battery save, 2 master performance.
	 */
	final void showFixSignalSleepDialog() {
		int isFixSignalSleep = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixSignalSleepNew");
		final String screenOffStr =getString(R.string.EscreenOff);
		final String batterySaveStr =getString(R.string.BatterySaveName);
		final String masterPerformanceStr =getString(R.string.MasterPerformance);
		final String masterPerformanceMemoStr = getString(R.string.MasterPerformanceMemoStr);
		// Only the third choice appends the memo text to its label; the listener is given the
		// three plain names without the memo.
		String typeArray[] = { screenOffStr, batterySaveStr,
				(new StringBuilder(String.valueOf(masterPerformanceStr))).append(masterPerformanceMemoStr).toString() };
		new AlertDialog.Builder(getActivity()).setTitle(R.string.IsFixSignalSleepName).setSingleChoiceItems(typeArray, isFixSignalSleep, new FixSignalSleepDialogListener(this, screenOffStr, batterySaveStr, masterPerformanceStr))
                .setNegativeButton(R.string.ConfirmDialogCancel, null).show();
	}

	/**
	 * Maps a stored cycle in seconds to its position in the label list below, e.g. 180 gives index
	 * 5, labelled "3" plus the minute suffix.
	 */
	final void showSleepCycleDialog() {
		int isFixSignalSleepCycle = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixSignalSleepCycle");
		// Any stored value not in the list of nine leaves index 0, so the "no cycle" choice is
		// checked.
		int typeIndex = 0;
		if (isFixSignalSleepCycle == 0)
			typeIndex = 0;
		else if (isFixSignalSleepCycle == 10)
			typeIndex = 1;
		else if (isFixSignalSleepCycle == 20)
			typeIndex = 2;
		else if (isFixSignalSleepCycle == 30)
			typeIndex = 3;
		else if (isFixSignalSleepCycle == 60)
			typeIndex = 4;
		else if (isFixSignalSleepCycle == 180)
			typeIndex = 5;
		else if (isFixSignalSleepCycle == 600)
			typeIndex = 6;
		else if (isFixSignalSleepCycle == 1800)
			typeIndex = 7;
		else if (isFixSignalSleepCycle == 3600)
			typeIndex = 8;
		final String noCycleStr =getString(R.string.NoCycleName);
		final String secondStr =getString(R.string.SecondFormatName);
		final String minuteStr =getString(R.string.MinuteFormatName);
		// Label order must match the seconds-to-index mapping above: 0, 10, 20, 30, 60, 180, 600,
		// 1800, 3600.
		String typeArray[] = { noCycleStr, (new StringBuilder("10")).append(secondStr).toString(),
				(new StringBuilder("20")).append(secondStr).toString(),
				(new StringBuilder("30")).append(secondStr).toString(),
				(new StringBuilder("1")).append(minuteStr).toString(),
				(new StringBuilder("3")).append(minuteStr).toString(),
				(new StringBuilder("10")).append(minuteStr).toString(),
				(new StringBuilder("30")).append(minuteStr).toString(),
				(new StringBuilder("60")).append(minuteStr).toString() };
		final AlertDialog.Builder sleepCycleTypeDialog = new AlertDialog.Builder(getActivity());
		sleepCycleTypeDialog.setTitle(R.string.IsFixSignalSleepCycleName);
		sleepCycleTypeDialog.setSingleChoiceItems(typeArray, typeIndex, new SleepCycleDialogListener(this))
                .setNegativeButton(R.string.ConfirmDialogCancel, null).show();
	}

	/**
	 * Maps a stored ring interval in seconds to a dialog position, e.g. 90 gives index 5, labelled
	 * "1.5" plus the minute suffix.
	 */
	final void showNoRingPolicyDialog() {
		int isFixNoRingPolicy = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixNoRingPolicy");
		// Values other than the nine listed (0, 5, 10, 30, 60, 90, 120, 150, 180) leave index 0,
		// the "none" entry.
		int typeIndex = 0;
		if (isFixNoRingPolicy == 0)
			typeIndex = 0;
		else if (isFixNoRingPolicy == 5)
			typeIndex = 1;
		else if (isFixNoRingPolicy == 10)
			typeIndex = 2;
		else if (isFixNoRingPolicy == 30)
			typeIndex = 3;
		else if (isFixNoRingPolicy == 60)
			typeIndex = 4;
		else if (isFixNoRingPolicy == 90)
			typeIndex = 5;
		else if (isFixNoRingPolicy == 120)
			typeIndex = 6;
		else if (isFixNoRingPolicy == 150)
			typeIndex = 7;
		else if (isFixNoRingPolicy == 180)
			typeIndex = 8;

		final String noIntervalStr =getString(R.string.no_ring_interval_none);
		final String secondStr =getString(R.string.SecondFormatName);
		final String minuteStr =getString(R.string.MinuteFormatName);

		// Order must stay in step with the seconds mapping above, because the index alone
		// identifies the choice.
		String typeArray[] = { noIntervalStr,
				(new StringBuilder("5")).append(secondStr).toString(),
				(new StringBuilder("10")).append(secondStr).toString(),
				(new StringBuilder("30")).append(secondStr).toString(),
				(new StringBuilder("1")).append(minuteStr).toString(),
				(new StringBuilder("1.5")).append(minuteStr).toString(),
				(new StringBuilder("2")).append(minuteStr).toString(),
				(new StringBuilder("2.5")).append(minuteStr).toString(),
				(new StringBuilder("3")).append(minuteStr).toString()
				 };
		final AlertDialog.Builder fixNoRingPolicyDialog = new AlertDialog.Builder(getActivity());
		fixNoRingPolicyDialog.setTitle(R.string.IsFixNoRingPolicyName);
		fixNoRingPolicyDialog.setSingleChoiceItems(typeArray, typeIndex, new RingIntervalClickListener(this))
                .setNegativeButton(R.string.ConfirmDialogCancel, null).show();
	}

	/**
	 * Stored modes 0, 1 and 2 become the same index; any other value falls back to index 0.
	 */
	final void showFixModeDialog() {
		int isFixMode = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixMode");
		int typeIndex = 0;
		if (isFixMode == 0)
			typeIndex = 0;
		else if (isFixMode == 1)
			typeIndex = 1;
		else if (isFixMode == 2)
			typeIndex = 2;

		final String fixModeLostOnlyString =getString(R.string.LostOnly);
		final String fixModeRestoreString =getString(R.string.LostRestore);
		final String fixModeStrongString =getString(R.string.LostRestoreStong);
		String typeArray[] = { fixModeLostOnlyString,fixModeRestoreString,fixModeStrongString };
		new AlertDialog.Builder(getActivity()).setTitle(R.string.FixModeName)
				.setSingleChoiceItems(typeArray, typeIndex, new FixModeClickListener(this))
				.setNegativeButton(R.string.ConfirmDialogCancel, null).show();
	}

	/**
	 * Returns whether anything exists at the given path; onActivityResult uses it to accept only
	 * picked ringtones that resolve to an existing file.
	 */
	private boolean fileExists(String filePath){
		 File file = new File(filePath);
		 if(file.exists()){
		 return true;
		 }else{
		 return false;
		 }
		}

	/**
	 * Appends six rows to fixItems in this order: ring interval, mute switch, trigger time, fix
	 * mode, airplane switch, data switch, then binds them to FixOptionList.
	 */
	public void buildFixItems() {
		HashMap<String, Object> item0 = new HashMap<String, Object>();
		HashMap<String, Object> item1 = new HashMap<String, Object>();
		HashMap<String, Object> item2 = new HashMap<String, Object>();
		HashMap<String, Object> item3 = new HashMap<String, Object>();
		HashMap<String, Object> item4 = new HashMap<String, Object>();
		HashMap<String, Object> item5 = new HashMap<String, Object>();

		item0.put("item", getString(R.string.RingIntervalName));
		final int isFixNoRingPolicy = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixNoRingPolicy");
		// Zero shows the "none" label; any other value is shown as raw seconds, e.g. 30 yields
		// "(30S)" after the policy name.
		if (isFixNoRingPolicy == 0)
			item0.put("item_value",
					(new StringBuilder(getString(R.string.no_ring_policy_name))).append("(")
							.append(getString(R.string.no_ring_interval_none)).append(")").toString());
		else
			item0.put(
					"item_value",
					(new StringBuilder(getString(R.string.no_ring_policy_name))).append("(")
							.append(String.valueOf(isFixNoRingPolicy)).append("S)").toString());
		item0.put("item_image", R.drawable.button_function_keyboard);
		this.fixItems.add(item0);

		item1.put("item", getString(R.string.NeedMuteName));
		item1.put("item_value", getString(R.string.NeedMuteStr));
		final int isNeedMute = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsNeedMute");

		// Unlike the lost, restore and boot switches, mute shows on only for exactly 1, so a
		// stored 0 shows off.
		if (isNeedMute == 1 )
			item1.put("item_image", R.drawable.button_function_switch_on);
		else
			item1.put("item_image", R.drawable.button_function_switch_off);
		this.fixItems.add(item1);

		item2.put("item", getString(R.string.IsFixNeedLongLawnchName));
		final int fixTriggerTime = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixTriggerTime");
		// Same pattern as the ring interval row: 0 gives the default label, otherwise the seconds
		// value, e.g. 15 yields "(15S)".
		if (fixTriggerTime == 0)
			item2.put("item_value",
					(new StringBuilder(getString(R.string.LongCycle))).append("(")
							.append(getString(R.string.trigger_time_default)).append(")").toString());
		else
			item2.put(
					"item_value",
					(new StringBuilder(getString(R.string.LongCycle))).append("(")
							.append(String.valueOf(fixTriggerTime)).append("S)").toString());
		item2.put("item_image", R.drawable.button_function_keyboard);
		this.fixItems.add(item2);

		item3.put("item", getString(R.string.FixModeName));
		int fixmode = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixMode");
		// 1 shows the keep-data suffix, 2 the keep-4G suffix, and every other value, including 0,
		// the silent suffix.
		if (fixmode == 1)
			item3.put(
					"item_value",
					(new StringBuilder(getString(R.string.FixModeFixName))).append("(")
							.append(getString(R.string.fix_mode_keepdata)).append(")").toString());
		else if (fixmode == 2)
			item3.put(
					"item_value",
					(new StringBuilder(getString(R.string.FixModeFixName))).append("(")
							.append(getString(R.string.fix_mode_keep4g)).append(")").toString());
		else
			item3.put(
					"item_value",
					(new StringBuilder(getString(R.string.FixModeFixName))).append("(")
							.append(getString(R.string.fix_mode_silent)).append(")").toString());
		item3.put("item_image", R.drawable.button_function_keyboard);
		this.fixItems.add(item3);

		item4.put("item", getString(R.string.IsEnableAirplaneName));
		item4.put("item_value", getString(R.string.IsEnableAirplaneStr));
		final int isEnableAirplane = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsEnableAirplane");

		if (isEnableAirplane == 1)
			item4.put("item_image", R.drawable.button_function_switch_on);
		else
			item4.put("item_image", R.drawable.button_function_switch_off);
		this.fixItems.add(item4);

		item5.put("item", getString(R.string.IsEnableDataName));
		item5.put("item_value", getString(R.string.IsEnableDataStr));
		final int isEnableFixData = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsEnableFixData");

		// 1 is on and 2 is off; any other value, including 0, starts off and turns on only when
		// Build.BRAND contains "samsung" or "SAMSUNG", so other spellings such as "Samsung" stay
		// off.
		if (isEnableFixData == 1)
			item5.put("item_image", R.drawable.button_function_switch_on);
		else if(isEnableFixData == 2)
			item5.put("item_image", R.drawable.button_function_switch_off);
		else{
			  item5.put("item_image", R.drawable.button_function_switch_off);
			  if (null != Build.BRAND && !"".equals(Build.BRAND)){ 
				  if(Build.BRAND.indexOf("samsung")!=-1 || Build.BRAND.indexOf("SAMSUNG")!=-1){
					  item5.put("item_image", R.drawable.button_function_switch_on); 
				  }
			  }
		}
		this.fixItems.add(item5);

		// Each row map key is bound to a view id in settingitem_body by position; "item_image"
		// holds a drawable resource id shown in ItemImage.
		fixAdapter = new SimpleAdapter(getActivity(), this.fixItems,
				R.layout.settingitem_body, new String[] { "item", "item_value",
				"item_image" }, new int[] { R.id.ItemName,
				R.id.ItemValue, R.id.ItemImage });

		// Looked up inside rootView, so this needs the view created by onCreateView.
		fixListView = (CornerListView) rootView
				.findViewById(R.id.FixOptionList);
		fixListView.setAdapter(this.fixAdapter);
		fixListView.setOnItemClickListener(new FixItemClickListener(this));
		// Must come after setAdapter, because the height is computed by measuring the adapter's
		// rows.
		setListViewHeight(fixListView);
	}
	/**
	 * Builds its dialog from the root view's context and offers a single positive button labelled
	 * with the cancel string, handled by DismissDialogListener.
	 */
	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
		builder.setMessage(R.string.ReallyCloseService);
		builder.setTitle(R.string.DialogNotificationName);
		builder.setPositiveButton(getResources().getString(R.string.ConfirmDialogCancel),new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Appends four rows to lostItems: ring switch, ring type, shake switch, LED switch. Switches
	 * show on for a stored 0 or 1 and off for anything else.
	 */
	public void buildLostItems() {
		HashMap<String, Object> item0 = new HashMap<String, Object>();
		HashMap<String, Object> item1 = new HashMap<String, Object>();
		HashMap<String, Object> item2 = new HashMap<String, Object>();
		HashMap<String, Object> item3 = new HashMap<String, Object>();

		item0.put("item", getString(R.string.IsLostRingName));
		item0.put("item_value", getString(R.string.IsLostRingStr));
		final int isLostRing = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsLostRing");

		if (isLostRing == 1 || isLostRing ==0)
			item0.put("item_image", R.drawable.button_function_switch_on);
		else
			item0.put("item_image", R.drawable.button_function_switch_off);
		this.lostItems.add(item0);

		item1.put("item", getString(R.string.IsLostRingTypeName));
		// Reads the saved file name; when present it is shown in brackets after the ring type
		// text, e.g. "(ring.mp3)".
		final String isLostRingTypeName = this.getConfigString("IsLostRingTypeName");
		if (isLostRingTypeName != null)
			item1.put(
					"item_value",
					(new StringBuilder(getString(R.string.IsLostRingTypeStr))).append("(")
							.append(isLostRingTypeName).append(")").toString());
		else
			item1.put("item_value", getString(R.string.IsLostRingTypeStr));
		item1.put("item_image", R.drawable.button_function_keyboard);
		// This row sits at position 1, which onActivityResult relies on when it rewrites the ring
		// type label after a pick.
		this.lostItems.add(item1);

		item2.put("item", getString(R.string.IsLostShakeName));
		item2.put("item_value", getString(R.string.IsLostShakeStr));
		final int isLostShake = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsLostShake");

		if (isLostShake == 1 || isLostShake ==0)
			item2.put("item_image", R.drawable.button_function_switch_on);
		else
			item2.put("item_image", R.drawable.button_function_switch_off);
		this.lostItems.add(item2);

		item3.put("item", getString(R.string.IsLostLedName));
		item3.put("item_value", getString(R.string.IsLostLedStr));
		final int isLostShowLed = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsLostLed");

		if (isLostShowLed == 1|| isLostShowLed ==0)
			item3.put("item_image", R.drawable.button_function_switch_on);
		else
			item3.put("item_image", R.drawable.button_function_switch_off);
		this.lostItems.add(item3);

		lostAdapter = new SimpleAdapter(getActivity(), this.lostItems,
				R.layout.settingitem_body, new String[] { "item", "item_value",
				"item_image" }, new int[] { R.id.ItemName,
				R.id.ItemValue, R.id.ItemImage });
		lostListView = (CornerListView) rootView
				.findViewById(R.id.LostOptionList);
		lostListView.setAdapter(this.lostAdapter);
		lostListView.setOnItemClickListener(new LostModeItemClickListener(this));
		setListViewHeight(lostListView);
	}
	/**
	 * Mirrors buildLostItems with the "IsRestor*" keys and reuses the lost row titles; the ring
	 * type row again lands at position 1 for onActivityResult.
	 */
	public void buildRestoreItems() {
		HashMap<String, Object> item0 = new HashMap<String, Object>();
		HashMap<String, Object> item1 = new HashMap<String, Object>();
		HashMap<String, Object> item2 = new HashMap<String, Object>();
		HashMap<String, Object> item3 = new HashMap<String, Object>();
		item0.put("item", getString(R.string.IsLostRingName));
		item0.put("item_value", getString(R.string.IsRestorRingStr));
		final int isRestorRing = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsRestorRing");

		if (isRestorRing == 1 ||isRestorRing ==0)
			item0.put("item_image", R.drawable.button_function_switch_on);
		else
			item0.put("item_image", R.drawable.button_function_switch_off);
		this.restoreItems.add(item0);

		item1.put("item", getString(R.string.IsLostRingTypeName));

		final String isRestorRingTypeName = this.getConfigString("IsRestorRingTypeName");
		if (isRestorRingTypeName != null)
			item1.put(
					"item_value",
					(new StringBuilder(getString(R.string.IsLostRingTypeStr))).append("(")
							.append(isRestorRingTypeName).append(")").toString());
		else
			item1.put("item_value", getString(R.string.IsLostRingTypeStr));
		item1.put("item_image", R.drawable.button_function_keyboard);
		this.restoreItems.add(item1);

		item2.put("item", getString(R.string.IsLostShakeName));
		item2.put("item_value", getString(R.string.IsRestorShakeStr));
		 int isRestorShake = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsRestorShake");
		if (isRestorShake == 1||isRestorShake==0)
			item2.put("item_image", R.drawable.button_function_switch_on);
		else
			item2.put("item_image", R.drawable.button_function_switch_off);
		this.restoreItems.add(item2);

		item3.put("item", getString(R.string.IsLostLedName));
		item3.put("item_value", getString(R.string.IsRestorLedStr));
		int isRestorShowLed = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsRestorLed");
		if (isRestorShowLed == 1||isRestorShowLed==0)
			item3.put("item_image", R.drawable.button_function_switch_on);
		else
			item3.put("item_image", R.drawable.button_function_switch_off);
		this.restoreItems.add(item3);

		restoreAdapter = new SimpleAdapter(getActivity(), this.restoreItems,
				R.layout.settingitem_body, new String[] { "item", "item_value",
				"item_image" }, new int[] { R.id.ItemName,
				R.id.ItemValue, R.id.ItemImage });
		restoreListView = (CornerListView) rootView
				.findViewById(R.id.RestoreOptionList);
		restoreListView.setAdapter(this.restoreAdapter);
		restoreListView.setOnItemClickListener(new RestoreModeItemClickListener(this));
		setListViewHeight(restoreListView);
	}

	/**
	 * Shows the version info text with a single thanks button handled by DismissNoticeListener.
	 */
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.VersionInfo);
		builder.setTitle(R.string.VesionName);
		builder.setNegativeButton(R.string.ThanksName,new DismissNoticeListener(this));
		builder.create().show();
	}

	/**
	 * Same dialog shape as showNoticeDialog but with the signal fix help text and
	 * DismissHelpListener.
	 */
	public void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.IsFixSignalHelpStr);
		builder.setTitle(R.string.VesionName);
		builder.setNegativeButton(R.string.ThanksName,new DismissHelpListener(this));
		builder.create().show();
	}

	/**
	 * Starts the help activity in a new task, passing the help URL with "~readme.html" appended
	 * under the "HelpMsgInfo" extra.
	 */
	public void openSettingHelp() {
		final Intent helpIntent = new Intent();
		helpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		helpIntent.setClass(getActivity(), Settinghelp_activity.class);
		helpIntent.putExtra("HelpMsgInfo", getString(R.string.help_url) + "~readme.html");
		startActivity(helpIntent);
		return;
	}

	/**
	 * Inflates the layout and wires the four help image touch listeners; the option lists are not
	 * built here but in onResume, which runs afterwards.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting, container, false);
        configStore = new SignalGuardUtils();
        rootLayout = (LinearLayout) rootView.findViewById(R.id.settingLinearLayout);

        bootHelpView = (ImageView) rootView.findViewById(R.id. ToggleMainView1);
        fixHelpView = (ImageView) rootView.findViewById(R.id. ToggleMainView2);
        lostHelpView = (ImageView) rootView.findViewById(R.id. ToggleMainView3);
        restoreHelpView = (ImageView) rootView.findViewById(R.id. ToggleMainView4);

        // Text sizes are scaled over the whole settings layout once, at view creation.
        SignalGuardUtils.scaleTextSizes(rootView.getContext(), rootLayout);

        // The tracker context must be set before onStart calls activityStart.
        EasyTracker.getInstance().setContext(rootView.getContext());

 		bootHelpView.setOnTouchListener(new BootHelpTouchListener(this));
 		fixHelpView.setOnTouchListener(new FixHelpTouchListener(this));
 		lostHelpView.setOnTouchListener(new LostHelpTouchListener(this));
		restoreHelpView.setOnTouchListener(new RestoreHelpTouchListener(this));

	    return rootView;
	}

	/**
	 * Resolves a content URI to a file path by querying its MediaStore DATA column and reading the
	 * first row; the cursor is closed before returning.
	 */
	public String getPathFromUri(Uri contentUri){
		String path = null;
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = getActivity().getContentResolver().query(contentUri,projection, null, null,null);
		int columnIndex =cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		path = cursor.getString(columnIndex);
		cursor.close();
		return path;
	}

	/**
	 * Reads a string from the shared config section; the callers treat a null result as "nothing
	 * saved".
	 */
	public String getConfigString(String key) {
		return this.configStore.getSharedString(getActivity(), configSectionName, key);
	}

	/**
	 * Handles the ringtone picker result: request code 1 updates the lost ring, 2 the restore
	 * ring; other codes and non-OK results change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		this.getActivity();
		if (resultCode == Activity.RESULT_OK) {
			// The picked ringtone URI comes from the standard ringtone picker extra.
			Uri uri = intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
			String configStringName = "";
			String urlStr = "";
			// A missing pick, or the system default ringtone URI, is ignored, so only a concrete
			// media item goes on to path resolution.
			if (null == uri || uri.toString().equals("content://settings/system/ringtone"))
				return;
			urlStr = this.getPathFromUri(uri);// 转换成本文件uri
			if (fileExists(urlStr)) {// 判断文件是否存在
				urlStr = "file://" + urlStr;
				String[] pathParts;
				if (requestCode == 1) {
					configStringName = "IsLostRingType";
					broadcastStringExtra("FromSettingLostRingType", urlStr);
					this.saveConfigString(configStringName, urlStr);
					pathParts = urlStr.split("/");
					this.saveConfigString("IsLostRingTypeName", pathParts[(pathParts.length - 1)]);
					// Before the first onResume (after a recreation) the rows are not built yet; onResume
					// builds them from the values just saved.
					if (this.lostListView == null) return;

					// Position 1 is the ring type row from buildLostItems; its map is edited in
					// place and the adapter told to redraw instead of rebuilding the list.
					HashMap<String, Object> changedItem = (HashMap<String, Object>) this.lostListView
							.getItemAtPosition(1);	
					changedItem.put(
							"item_value",
							(new StringBuilder(getString(R.string.IsLostRingTypeStr))).append("(")
									.append(pathParts[(pathParts.length - 1)]).append(")")
									.toString());
					lostItems.set(1, changedItem);
					this.lostAdapter.notifyDataSetChanged();
				} else if (requestCode == 2) {
					configStringName = "IsRestorRingType";
					broadcastStringExtra("FromSettingRestorRingType", urlStr);
					saveConfigString(configStringName, urlStr);
					pathParts = urlStr.split("/");
					saveConfigString("IsRestorRingTypeName",pathParts[(pathParts.length - 1)]);
					if (this.restoreListView == null) return;

					HashMap<String, Object> changedItem = (HashMap<String, Object>) this.restoreListView
							.getItemAtPosition(1);
					changedItem.put(
							"item_value",
							(new StringBuilder(getString(R.string.IsLostRingTypeStr)))
									.append("(")
									.append(pathParts[(pathParts.length - 1)])
									.append(")").toString());
					restoreItems.set(1, changedItem);
					// 通知adapter数据被更换
					this.restoreAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Sizes a list to show every row without scrolling: each row view is created through the
	 * adapter, measured unconstrained and summed, then dividers between rows are added. Example: 6
	 * rows of 60px with 1px dividers give 360 + 5 = 365.
	 */
	public void setListViewHeight(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		// A list without an adapter is left at its current height.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight+ (listview.getDividerHeight() * (adapter.getCount() - 1));
		listview.setLayoutParams(params);
	}

	/**
	 * Writes an int into the shared config section, where the build and dialog methods read it
	 * back.
	 */
	public void saveConfigInt(String key, int value) {
		this.configStore.putIntPref(getActivity(), Setting_activity.configSectionName,
				key, value);
	}

	public void saveConfigString(String key, String value) {
		this.configStore.putStringPref(getActivity(), Setting_activity.configSectionName,
				key, value);
	}

	/**
	 * Sends one int extra on the service action string, so only receivers registered for that
	 * action see it.
	 */
	public void broadcastIntExtra(String key, int value) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.selsalor.signalguard.SSService");
		broadcastIntent.putExtra(key,value);
		getActivity().sendBroadcast(broadcastIntent);
	}
	/**
	 * String counterpart of broadcastIntExtra, used here to announce a newly picked ring file URL.
	 */
	public void broadcastStringExtra(String key, String value) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.selsalor.signalguard.SSService");
		broadcastIntent.putExtra(key,value);
		getActivity().sendBroadcast(broadcastIntent);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast requires the root view's context to be an Activity. This tracker start is
        // paired with activityStop in onStop().
        EasyTracker.getInstance().activityStart((Activity) rootView.getContext());
    }
	/**
	 * Starts from empty lists every time so rows show config changed while paused and no rows are
	 * appended twice; each build also installs a new adapter and click listener.
	 */
	@Override
	public void onResume() {
			super.onResume();
			bootItems = new ArrayList();
			lostItems = new ArrayList();
			restoreItems = new ArrayList();
			fixItems = new ArrayList();
			this.buildBootItems();
			this.buildFixItems();
			this.buildLostItems();
			this.buildRestoreItems();
			}

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Ends the tracking started in onStart, with the same cast of the root view's context to
        // an Activity.
        EasyTracker.getInstance().activityStop((Activity) rootView.getContext());
    }
	/**
	 * Appends six rows to bootItems: boot run switch, run icon switch, icon type, fix signal
	 * switch, sleep handling and sleep cycle. Switches show on for a stored 0 or 1.
	 */
	public void buildBootItems() {
		HashMap<String, Object> bootRunItem = new HashMap<String, Object>();
		HashMap<String, Object> runIconItem = new HashMap<String, Object>();
		HashMap<String, Object> fixSignalItem = new HashMap<String, Object>();
		HashMap<String, Object> fixSleepItem = new HashMap<String, Object>();
		HashMap<String, Object> sleepCycleItem = new HashMap<String, Object>();
		HashMap<String, Object> runIconTypeItem = new HashMap<String, Object>();
		bootRunItem.put("item", getString(R.string.BootRunName));// 显示TextView的内容，即显示文字
		bootRunItem.put("item_value", getString(R.string.BootRunStr));
		final int isBootRun = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsBootRun");

		if (isBootRun == 1 || isBootRun ==0)
			bootRunItem.put("item_image", R.drawable.button_function_switch_on);
		else
			bootRunItem.put("item_image", R.drawable.button_function_switch_off);
		this.bootItems.add(bootRunItem);

		runIconItem.put("item", getString(R.string.RunSilenceName));
		runIconItem.put("item_value", getString(R.string.RunSilenceStr));
		final int isRunIcon = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsRunIcon");

		if (isRunIcon == 1 || isRunIcon ==0)
			runIconItem.put("item_image", R.drawable.button_function_switch_on);
		else
			runIconItem.put("item_image", R.drawable.button_function_switch_off);
		this.bootItems.add(runIconItem);

		runIconTypeItem.put("item", getString(R.string.RunIconName));
		int isRunIconType = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsRunIconType");
		// Stored 0 or 2 shows the large name, 1 the small name, and any other value the hide name,
		// matching the order used by showRunIconTypeDialog.
		if ((isRunIconType == 2)||(isRunIconType == 0))
			runIconTypeItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.RunIconFormatName)))
							.append("(").append(getString(R.string.RunIconTypeLargeName))
							.append(")").toString());
		else if (isRunIconType == 1)
			runIconTypeItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.RunIconFormatName)))
							.append("(").append(getString(R.string.RunIconTypeSmallName))
							.append(")").toString());
		else
			runIconTypeItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.RunIconFormatName)))
							.append("(").append(getString(R.string.RunIconTypeHideName))
							.append(")").toString());
		runIconTypeItem.put("item_image", R.drawable.button_function_keyboard);
		this.bootItems.add(runIconTypeItem);

		fixSignalItem.put("item", getString(R.string.IsFixSignalName));
		fixSignalItem.put("item_value", getString(R.string.IsFixSignalStr));
		
		final int isFixSignal = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixSignal");

		if (isFixSignal == 1 || isFixSignal ==0)
			fixSignalItem.put("item_image", R.drawable.button_function_switch_on);
		else
			fixSignalItem.put("item_image", R.drawable.button_function_switch_off);
		this.bootItems.add(fixSignalItem);
		
		final int isFixSignalSleepNew = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixSignalSleepNew");

		fixSleepItem.put("item", getString(R.string.IsFixSignalSleepName));

		// 0 shows screen off, 1 battery save, and every other value master performance, matching
		// the indexes of showFixSignalSleepDialog.
		if (isFixSignalSleepNew == 0)
			fixSleepItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.EscreenOnFName))).append("(")
							.append(getString(R.string.EscreenOff)).append(")").toString());
		else if (isFixSignalSleepNew == 1)
			fixSleepItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.EscreenOnFName))).append("(")
							.append(getString(R.string.BatterySaveName)).append(")").toString());
		else
			fixSleepItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.EscreenOnFName))).append("(")
							.append(getString(R.string.MasterPerformance)).append(")").toString());
			fixSleepItem.put("item_image", R.drawable.button_function_keyboard);
		this.bootItems.add(fixSleepItem);
		
		sleepCycleItem.put("item", getString(R.string.fix_sleep_cycle_title));

		final int isFixSignalSleepCycle = this.configStore.getSharedInt(getActivity(), Setting_activity.configSectionName, "IsFixSignalSleepCycle");

		// Non-zero cycles are shown as raw seconds, e.g. 600 yields "(600S)", while the dialog
		// labels the same value as 10 minutes.
		if (isFixSignalSleepCycle == 0)
			sleepCycleItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.SleepCycleFormatName))).append("(")
							.append(getString(R.string.NoCycleName)).append(")").toString());
		else
			sleepCycleItem.put(
					"item_value",
					(new StringBuilder(getString(R.string.SleepCycleFormatName))).append("(")
							.append(String.valueOf(isFixSignalSleepCycle)).append("S)").toString());
			sleepCycleItem.put("item_image", R.drawable.button_function_keyboard);
		this.bootItems.add(sleepCycleItem);
		
		
		// Binding and height sizing match the other three lists; the list is found in rootView, so
		// onCreateView must already have run.
		bootAdapter = new SimpleAdapter(getActivity(), this.bootItems,
				R.layout.settingitem_body, new String[] { "item", "item_value",
						"item_image" }, new int[] { R.id.ItemName,
						R.id.ItemValue, R.id.ItemImage });
		bootListView = (CornerListView) rootView
				.findViewById(R.id.BootOptionList);
		bootListView.setAdapter(this.bootAdapter);
		bootListView.setOnItemClickListener(new BootItemClickListener(this));
		setListViewHeight(bootListView);
	}
}
