/*
 * Shows a settings screen made of five grouped lists, with every value read from and written to
 * the shared preference file "SystemParm" through a SignalGuardUtils instance. onCreate sets up
 * the layout and that helper. Each onResume makes fresh row lists and calls the five build
 * methods. Each build method turns stored values into row maps, binds a SimpleAdapter to its
 * CornerListView, attaches a click listener and sizes the list to its content. Dialog helpers open
 * single-choice pickers preselected from stored values, and public save and broadcast helpers
 * write that file or send intents with one service action. onActivityResult turns a ringtone
 * picker result into a file path, then stores it, broadcasts it and updates the ring-type row of
 * the matching list.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * Activity backing the settings page; all state lives in the fields below and is rebuilt from
 * preferences on every resume.
 */
public class Setting_activity_new extends Activity {
	
	private LinearLayout rootLayout;
	/**
	 * Preference file name used by every read and write in this class; static, so all instances
	 * share it.
	 */
	private static String prefName = "SystemParm";
	
	/**
	 * Row data for the five lists. Each element is a map with "item", "item_value" and
	 * "item_image" keys. onResume replaces all five, so adapters built afterwards bind to the new
	 * lists.
	 */
	ArrayList systemItems;
	ArrayList lostRingItems;
	ArrayList restoreRingItems;
	ArrayList noRingItems;
	ArrayList baseRingItems;
	
	ImageView readmeView;
	ImageView finishView;
	/**
	 * Created in onCreate, which runs before onResume, so the build methods can rely on it being
	 * set.
	 */
	SignalGuardUtils utils;
	SimpleAdapter systemAdapter;
	SimpleAdapter lostRingAdapter;
	SimpleAdapter restoreRingAdapter;
	SimpleAdapter noRingAdapter;
	SimpleAdapter baseRingAdapter;
	/**
	 * Stay null until the matching build method runs; onActivityResult checks for null before
	 * touching rows.
	 */
	CornerListView systemListView = null;
	CornerListView noRingListView = null;
	CornerListView lostRingListView = null;
	CornerListView restoreRingListView = null;
	CornerListView baseRingListView = null;
	
	/**
	 * Reports whether anything exists at the path; the result decides whether onActivityResult
	 * stores a picked ringtone.
	 */
	private boolean fileExists(String path){ 

	    File file = new File(path); 

	    return file.exists(); 

	} 
	
	/**
	 * A stored 0 is treated as 2, and the preselected index is the type minus one. For example,
	 * stored 0 becomes 2, giving index 1, the title-and-content choice. The choice order (1 title
	 * only, 2 title and content, 3 content only) matches the row text in buildSystemItems. Cancel
	 * closes without a selection; picks go to RunIconTypeNewDialogListener.
	 */
	final void showRunIconTypeDialog(){
		int runIconType = utils.getSharedInt(this, prefName, "IsRunIconType");
		if(runIconType==0){
			runIconType = 2;
		}
		String[] choices={this.getString(R.string.onlytitle),this.getString(R.string.title_and_content),this.getString(R.string.onlycontent)};		
			new AlertDialog.Builder(this)
			.setTitle(R.string.run_icon_type)
			.setSingleChoiceItems(choices, runIconType-1, new RunIconTypeNewDialogListener(this))
			.setNegativeButton(R.string.cancle, null)
			.show();	
	}
	
	/**
	 * Adds four rows in fixed order: ring toggle, ring type, vibrate and LED. Position 1, the
	 * ring-type row, is the one onActivityResult rewrites for request code 3. In this group only a
	 * stored 1 shows as checked, so 0 shows unchecked.
	 */
	public void buildBaseRingItems(){
		HashMap ringHashMap = new HashMap<String,String>();
		HashMap ringTypeHashMap = new HashMap<String,String>();
		HashMap shakeHashMap = new HashMap<String,String>();
		HashMap ledHashMap = new HashMap<String,String>();		
		
		ringHashMap.put("item",getString(R.string.baseringsetting_bell));
		ringHashMap.put("item_value",getString(R.string.sound));
		int isBaseChangeRing  = utils.getSharedInt(this, prefName, "IsBaseChangeRing");
		if(isBaseChangeRing==1){
	 	    ringHashMap.put("item_image", R.drawable.check_on);
		}else{
		    ringHashMap.put("item_image", R.drawable.check_off);
		}
		baseRingItems.add(ringHashMap);	
		
		ringTypeHashMap.put("item",getString(R.string.baseringsetting_ring_type));
		// A null name leaves the plain label; otherwise the name is added in parentheses, e.g.
		// "a.mp3" gives bell_content + "(a.mp3)".
		String baseRingTypeName = getSharedString("IsBaseChangeRingTypeName");
		if(baseRingTypeName!=null){
			ringTypeHashMap.put("item_value", getString(R.string.bell_content)+"("+baseRingTypeName+")");
		}else{
			ringTypeHashMap.put("item_value",getString(R.string.bell_content));
		}
		ringTypeHashMap.put("item_image", R.drawable.arrow);
		baseRingItems.add(ringTypeHashMap);
		
		shakeHashMap.put("item",getString(R.string.baseringsetting_virbate));
		shakeHashMap.put("item_value",getString(R.string.base_virbate));
		int isBaseChangeShake = utils.getSharedInt(this, prefName, "IsBaseChangeShake");		
		if(isBaseChangeShake==1)	{
		    shakeHashMap.put("item_image", R.drawable.check_on);
		}else{			
			shakeHashMap.put("item_image", R.drawable.check_off);
		}
		baseRingItems.add(shakeHashMap);
		
		ledHashMap.put("item",getString(R.string.baseringsetting_led));
		ledHashMap.put("item_value",getString(R.string.led_setting_desc));
		int isBaseChangeLed = utils.getSharedInt(this, prefName, "IsBaseChangeLed");
		if(isBaseChangeLed==1){
			ledHashMap.put("item_image",R.drawable.check_on);
		}else{
			ledHashMap.put("item_image",R.drawable.check_off);		    
		}
		baseRingItems.add(ledHashMap);
		
		// The key array and the view-id array pair up by position: item to setting_item,
		// item_value to setting_item_value, item_image to setting_item_image. item_image holds a
		// drawable resource id.
		baseRingAdapter = new SimpleAdapter(this,baseRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		// Each resume creates a new adapter for the same list view, replacing the previous one.
		baseRingListView = (CornerListView)findViewById(R.id.basering_list);		
		
		baseRingListView.setAdapter(baseRingAdapter);
		baseRingListView.setOnItemClickListener(new BaseChangeItemClickListener(this));
		// Must run after setAdapter, because setListViewHeight reads the adapter and does nothing
		// when it is null.
		setListViewHeight(baseRingListView);
		
	}
	
	/**
	 * Same four-row layout as the base group, but here a stored 0 or 1 shows as checked and only
	 * other values show as unchecked. Position 1 is rewritten by onActivityResult for request code
	 * 1.
	 */
	public void buildLostRingItems(){
		HashMap ringHashMap = new HashMap<String,String>();
		HashMap ringTypeHashMap = new HashMap<String,String>();
		HashMap shakeHashMap = new HashMap<String,String>();
		HashMap ledHashMap = new HashMap<String,String>();
		
		ringHashMap.put("item", getString(R.string.baseringsetting_bell));
		ringHashMap.put("item_value",getString(R.string.lostring_on));
		int isLostRing = utils.getSharedInt(this, prefName, "IsLostRing");
		// For example, stored 0 gives check_on and stored 2 gives check_off.
		if(isLostRing==1||isLostRing==0){
			ringHashMap.put("item_image", R.drawable.check_on);
		}else{
			ringHashMap.put("item_image", R.drawable.check_off);
		}
		lostRingItems.add(ringHashMap);
		
		ringTypeHashMap.put("item",getString(R.string.baseringsetting_ring_type));
		
		String lostRingTypeName = getSharedString("IsLostRingTypeName");
		if(lostRingTypeName!=null){
			ringTypeHashMap.put("item_value", getString(R.string.bell_content)+"("+lostRingTypeName+")");
		}else{
			ringTypeHashMap.put("item_value",getString(R.string.bell_content));
		}
		ringTypeHashMap.put("item_image", R.drawable.arrow);
		lostRingItems.add(ringTypeHashMap);
		
		shakeHashMap.put("item",getString(R.string.baseringsetting_virbate));
		shakeHashMap.put("item_value",getString(R.string.lostshake_on));
		int isLostShake = utils.getSharedInt(this, prefName, "IsLostShake");
		if(isLostShake==1||isLostShake==0)	{
		    shakeHashMap.put("item_image", R.drawable.check_on);
		}else{			
			shakeHashMap.put("item_image", R.drawable.check_off);
		}
		lostRingItems.add(shakeHashMap);
		
		ledHashMap.put("item",getString(R.string.baseringsetting_led));
		ledHashMap.put("item_value",getString(R.string.led_setting_desc));
		int isLostLed = utils.getSharedInt(this, prefName, "IsLostLed");
		if(isLostLed==1||isLostLed==0)	{
			ledHashMap.put("item_image", R.drawable.check_on);
		}else{			
			ledHashMap.put("item_image", R.drawable.check_off);
		}
		lostRingItems.add(ledHashMap);
		
			
		lostRingAdapter = new SimpleAdapter(this,lostRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		lostRingListView = (CornerListView)findViewById(R.id.lostring_list);		
		lostRingListView.setAdapter(lostRingAdapter);
		
		lostRingListView.setOnItemClickListener(new LostRingItemClickListener(this));
		setListViewHeight(lostRingListView);
		
	}
	
	/**
	 * Restore group, with the same four rows and the same rule that 0 or 1 means checked. Position
	 * 1 is rewritten by onActivityResult for request code 2.
	 */
	public void buildRestoreRingItems(){
		
		HashMap ringHashMap = new HashMap<String,String>();
		HashMap ringTypeHashMap = new HashMap<String,String>();
		HashMap shakeHashMap = new HashMap<String,String>();
		HashMap ledHashMap = new HashMap<String,String>();
		
		ringHashMap.put("item",getString(R.string.baseringsetting_bell));
		ringHashMap.put("item_value",getString(R.string.retorering_on));
		int isRestoRing = utils.getSharedInt(this, prefName, "IsRestorRing");
		if(isRestoRing==1||isRestoRing==0){
			ringHashMap.put("item_image", R.drawable.check_on);
		}else{
			ringHashMap.put("item_image", R.drawable.check_off);
		}
		this.restoreRingItems.add(ringHashMap);
		
		ringTypeHashMap.put("item",getString(R.string.baseringsetting_ring_type));
		String retoreRingTypeName = getSharedString("IsRestorRingTypeName");
		if(retoreRingTypeName!=null){
			ringTypeHashMap.put("item_value", getString(R.string.bell_content)+"("+retoreRingTypeName+")");
		}else{
			ringTypeHashMap.put("item_value",getString(R.string.bell_content));
		}
		ringTypeHashMap.put("item_image", R.drawable.arrow);
		restoreRingItems.add(ringTypeHashMap);
		
		shakeHashMap.put("item",getString(R.string.baseringsetting_virbate));
		shakeHashMap.put("item_value",getString(R.string.restosher_on));
		int isRestoShake = utils.getSharedInt(this, prefName, "IsRestorShake");
		if(isRestoShake==1||isRestoShake==0)	{
			shakeHashMap.put("item_image", R.drawable.check_on);
		}else{			
			shakeHashMap.put("item_image", R.drawable.check_off);
		}
		restoreRingItems.add(shakeHashMap);
		
		ledHashMap.put("item",getString(R.string.baseringsetting_led));
		ledHashMap.put("item_value",getString(R.string.restoled_content));
		int isRestoLed = utils.getSharedInt(this, prefName, "IsRestorLed");
		if(isRestoLed==1||isRestoLed==0){
			ledHashMap.put("item_image", R.drawable.check_on);
		}else{						
			ledHashMap.put("item_image", R.drawable.check_off);
		}
		restoreRingItems.add(ledHashMap);
		
		restoreRingAdapter = new SimpleAdapter(this,restoreRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});	
		restoreRingListView = (CornerListView)findViewById(R.id.restoring_list);
		restoreRingListView.setAdapter(restoreRingAdapter);
		
		restoreRingListView.setOnItemClickListener(new RestoreRingItemClickListener(this));
		setListViewHeight(restoreRingListView);
	}
	/**
	 * Reads a string from the shared file; the build methods treat null as "no ringtone name
	 * saved".
	 */
	public String getSharedString(String key){
		return utils.getSharedString(this, prefName, key);
	}
	/**
	 * Sends a broadcast with the "com.selsalor.signalguard.SSService" action and one int extra
	 * under the given key, reaching any receiver registered for that action.
	 */
	public void sendIntBroadcast(String key,int value){
		Intent i = new Intent();	
		i.setAction("com.selsalor.signalguard.SSService");
		i.putExtra(key, value);
		sendBroadcast(i);
	}
	
	/**
	 * Same action as sendIntBroadcast, but carries a String extra; onActivityResult uses it to
	 * pass picked ringtone file URIs.
	 */
	public void sendStringBroadcast(String key,String value){
		Intent i = new Intent();	
		i.setAction("com.selsalor.signalguard.SSService");
		i.putExtra(key, value);
		sendBroadcast(i);
	}
	
	/**
	 * Message-only dialog whose single button uses the cancel label and is handled by
	 * DismissNewDialogListener.
	 */
	public void showSoundNoticeDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.what_is_sound);
		dialog.setTitle(R.string.title_notify);
		dialog.setPositiveButton(getResources().getString(R.string.cancle), new DismissNewDialogListener(this));
		dialog.create().show();
	}	
	
	/**
	 * Shares its title and button label with showHelpDialog; only the message and the dismiss
	 * listener class differ.
	 */
	public void showNoticeDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.negative_dialog_msg1);
		dialog.setTitle(R.string.negative_dialog_title);
		dialog.setNegativeButton(R.string.negative_dialog_ok, new DismissNewNoticeListener(this));
		dialog.create().show();
	}
	
	public void showHelpDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.negative_dialog_msg2);
		dialog.setTitle(R.string.negative_dialog_title);
		dialog.setNegativeButton(R.string.negative_dialog_ok, new DismissNewHelpListener(this));
		dialog.create().show();
	}
	
	/**
	 * Writes to the same file the build methods read, so the change appears in the rows at the
	 * next onResume; visible rows are not refreshed by this call.
	 */
	public void saveIntSetting(String key,int value){
		utils.putIntPref(Setting_activity_new.this, prefName, key, value);
	}
	
	public void saveStringSetting(String key,String value){
		utils.putStringPref(Setting_activity_new.this, prefName, key, value);
	}
	
	/**
	 * The stored value is used directly as the preselected index: 0 always fix, 1 no notify, 2
	 * notify. buildSystemItems uses the same mapping for the row text, and it shows any value
	 * other than 0 or 1 as notify.
	 */
	final void showFixSignalSleepDialog(){
		int fixSignalSleep = utils.getSharedInt(this, prefName, "IsFixSignalSleepNew");	
		String alwaysFixLabel=this.getString(R.string.alwayfixsignal);
		String notNotifyLabel=this.getString(R.string.fix10_not_notify);
		String notifyLabel=this.getString(R.string.fix10_notify);
		// The third choice shows an extra suffix. The listener, however, receives the text without
		// that suffix (notifyLabel).
		String notifyChoice=notifyLabel+this.getString(R.string.fix10_notify_suffix);
		
		String[] choices={alwaysFixLabel,notNotifyLabel,notifyChoice};
		new AlertDialog.Builder(this)
		.setTitle(R.string.systemsetting_fix_sleep)
		.setSingleChoiceItems(choices, fixSignalSleep, new FixSignalSleepNewDialogListener(this,alwaysFixLabel,notNotifyLabel,notifyLabel))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
	
	/**
	 * Maps stored seconds to a choice index in the same order as the labels below. For example,
	 * 180 gives index 5, the "3"+min label. Any value not listed leaves index 0, the default
	 * label. The if-chain and the choices array must stay in step.
	 */
	final void showFixSignalSleepCycleDialog(){
		int fixSignalSleepCycle = utils.getSharedInt(this, prefName, "IsFixSignalSleepCycle");	
		int choiceIndex = 0;
		if(fixSignalSleepCycle==0)
		{   choiceIndex = 0;
		}else if(fixSignalSleepCycle==10)
		{   choiceIndex =1;
		}else if(fixSignalSleepCycle==20)
		{   choiceIndex =2;
		}else if(fixSignalSleepCycle==30)
		{   choiceIndex =3;
		}else if(fixSignalSleepCycle==60)
		{   choiceIndex =4;
		}else if(fixSignalSleepCycle==180)
		{   choiceIndex =5;
		}else if(fixSignalSleepCycle==600)
		{   choiceIndex =6;
		}else if(fixSignalSleepCycle==1800)
		{   choiceIndex =7;
		}else if(fixSignalSleepCycle==3600)
		{   choiceIndex =8;
		}
		// Labels are built by joining a number with the localized unit string, e.g. "10" + sec.
		String secUnit=this.getString(R.string.sec);
		String minUnit=this.getString(R.string.min);
		String[] choices={this.getString(R.string.default_setting),"10"+secUnit,"20"+secUnit,"30"+secUnit,"1"+minUnit,"3"+minUnit,"10"+minUnit,"30"+minUnit,"60"+minUnit};
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.fix_sleep_cycle_dialog_title)
		.setSingleChoiceItems(choices, choiceIndex, new FixSignalSleepCycleDialogListener(this))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
	
	/**
	 * Maps stored seconds 0, 5, 10, 30, 60, 90, 120, 150 and 180 to indexes 0 to 8. For example,
	 * 90 gives index 5, the "1.5"+min label. Unlisted values fall back to index 0, the none label.
	 */
	final void showNoRingPolicyDialog(){
		int ringInterval = utils.getSharedInt(this, prefName, "IsFixNoRingPolicy");	
		int choiceIndex = 0;
		if(ringInterval==0)
		{   choiceIndex = 0;
		}else if(ringInterval==5)
		{   choiceIndex =1;
		}else if(ringInterval==10)
		{   choiceIndex =2;
		}else if(ringInterval==30)
		{   choiceIndex =3;
		}else if(ringInterval==60)
		{   choiceIndex =4;
		}else if(ringInterval==90)
		{   choiceIndex =5;
		}else if(ringInterval==120)
		{   choiceIndex =6;
		}else if(ringInterval==150)
		{   choiceIndex =7;
		}else if(ringInterval==180)
		{   choiceIndex =8;
		}
		String secUnit=this.getString(R.string.sec);
		String minUnit=this.getString(R.string.min);
		String[] choices={this.getString(R.string.no_ring_interval_none),"5"+secUnit,"10"+secUnit,"30"+secUnit,"1"+minUnit,"1.5"+minUnit,"2"+minUnit,"2.5"+minUnit,"3"+minUnit};
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.ring_interval_dialog_title)
		.setSingleChoiceItems(choices, choiceIndex, new RingIntervalDialogListener(this))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
	
	/**
	 * Stored modes 0, 1 and 2 map straight to the same index; any other value preselects 0.
	 * buildNoRingItems shows 1 as keepdata, 2 as keep4G and anything else as keep_fix_mode.
	 */
	final void showFixModeDialog(){
		int fixMode = utils.getSharedInt(this, prefName, "IsFixMode");	
		int choiceIndex = 0;
		if(fixMode==0)
		{   choiceIndex =0;
		}else if(fixMode==1)
		{   choiceIndex =1;
		}else if(fixMode==2)
		{   choiceIndex =2;
		}
		
		String[] choices={this.getString(R.string.silent_mode),this.getString(R.string.always_alloing_networks),this.getString(R.string.allow_4G_network)};
		new AlertDialog.Builder(this)
		.setTitle(R.string.fix_mode_title)
		.setSingleChoiceItems(choices, choiceIndex, new FixModeNewDialogListener(this))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
		
	/**
	 * Adds six rows in fixed order: boot run, run icon, run icon type, fix signal, fix-sleep
	 * choice and sleep cycle. The toggle rows treat a stored 0 or 1 as checked.
	 */
	public void buildSystemItems(){
		

		HashMap bootRunHashMap = new HashMap<String,String>();
		HashMap runIconHashMap = new HashMap<String,String>();
		HashMap fixSignalHashMap = new HashMap<String,String>();
		HashMap fixSleepHashMap = new HashMap<String,String>();		
		HashMap runIconTypeHashMap = new HashMap<String,String>();
		HashMap sleepCycleHashMap = new HashMap<String,String>();
		
		bootRunHashMap.put("item",getString(R.string.boot_run));
		bootRunHashMap.put("item_value",getString(R.string.boot_run_hint));
		int bootRun = utils.getSharedInt(this, prefName, "IsBootRun");
		if(bootRun==1||bootRun==0){
			bootRunHashMap.put("item_image", R.drawable.check_on);
		}else{
			bootRunHashMap.put("item_image", R.drawable.check_off);
		}		
		systemItems.add(bootRunHashMap);
		
		runIconHashMap.put("item",getString(R.string.run_icon));
		runIconHashMap.put("item_value",getString(R.string.run_icon_hint));
		int isRunIcon = utils.getSharedInt(this, prefName, "IsRunIcon");
		if(isRunIcon==1||isRunIcon==0){
			runIconHashMap.put("item_image", R.drawable.check_on);
		}else{
			runIconHashMap.put("item_image", R.drawable.check_off);
		}
		systemItems.add(runIconHashMap);

		runIconTypeHashMap.put("item",getString(R.string.run_icon_type));
		
		int runIconType = utils.getSharedInt(this, prefName, "IsRunIconType");
		// 0 and 2 both show title-and-content, matching the way showRunIconTypeDialog treats 0 as
		// 2. 1 shows title only, and any other value shows content only.
		if(runIconType==2||runIconType==0){
			String typeName=this.getString(R.string.title_and_content);
			runIconTypeHashMap.put("item_value",getString(R.string.run_icon_type_content_one)+"("+typeName+")");
		}else{
			if(runIconType==1){
				String typeName=this.getString(R.string.onlytitle);
				runIconTypeHashMap.put("item_value",getString(R.string.run_icon_type_content_one)+"("+typeName+")");
			}else{
				String typeName=this.getString(R.string.onlycontent);
				runIconTypeHashMap.put("item_value",getString(R.string.run_icon_type_content_one)+"("+typeName+")");
			}
			
		}	
		runIconTypeHashMap.put("item_image", R.drawable.arrow);
		systemItems.add(runIconTypeHashMap);

		fixSignalHashMap.put("item",getString(R.string.fix_signal));		
		fixSignalHashMap.put("item_value",getString(R.string.fix_signal_hint));
		int fixSignal = utils.getSharedInt(this, prefName, "IsFixSignal");
		if(fixSignal==1||fixSignal==0){
			fixSignalHashMap.put("item_image", R.drawable.check_on);
		}else{
			fixSignalHashMap.put("item_image", R.drawable.check_off);
		}
		systemItems.add(fixSignalHashMap);

		int fixSignalSleep = utils.getSharedInt(this, prefName, "IsFixSignalSleepNew");			
		fixSleepHashMap.put("item",getString(R.string.systemsetting_fix_sleep));
		// Uses the same 0/1/other mapping as showFixSignalSleepDialog, so values of 2 and above
		// all show the notify label.
		if(fixSignalSleep==0){
			fixSleepHashMap.put("item_value",getString(R.string.fix_sleep)+"("+getString(R.string.alwayfixsignal)+")");
		}else if(fixSignalSleep==1){
			fixSleepHashMap.put("item_value",getString(R.string.fix_sleep)+"("+getString(R.string.fix10_not_notify)+")");
		}
		else{
			fixSleepHashMap.put("item_value",getString(R.string.fix_sleep)+"("+getString(R.string.fix10_notify)+")");
		}
		fixSleepHashMap.put("item_image", R.drawable.arrow);
		systemItems.add(fixSleepHashMap);
		
		
		sleepCycleHashMap.put("item",getString(R.string.fix_sleep_cycle_title));
		int fixSignalSleepCycle = utils.getSharedInt(this, prefName, "IsFixSignalSleepCycle");			
		// A nonzero value is shown as raw seconds, e.g. 600 gives "(600S)"; 0 shows the default
		// label.
		if(fixSignalSleepCycle!=0)
		{
			sleepCycleHashMap.put("item_value", getString(R.string.setting_syscycle)+"("+String.valueOf(fixSignalSleepCycle)+"S)");
		}else{
			sleepCycleHashMap.put("item_value",getString(R.string.setting_syscycle)+"("+getString(R.string.default_setting)+")");
		}
		sleepCycleHashMap.put("item_image", R.drawable.arrow);
		systemItems.add(sleepCycleHashMap);
		systemAdapter = new SimpleAdapter(this,systemItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		systemListView = (CornerListView)findViewById(R.id.systemsetting_list);
		systemListView.setAdapter(systemAdapter);
		systemListView.setOnItemClickListener(new SystemItemClickListener(this));
		setListViewHeight(systemListView);
		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_page);
		// Set here, before onResume runs the build methods, which read preferences through it.
		utils = new SignalGuardUtils();
		
		rootLayout = (LinearLayout)findViewById(R.id.settings_root);
		readmeView = (ImageView)findViewById(R.id.page_title_readme);
		finishView = (ImageView)findViewById(R.id.setting_finish);
		SignalGuardUtils.scaleTextSizes(this, rootLayout);
		
		// Gives the analytics tracker a context before onStart calls activityStart.
		EasyTracker.getInstance().setContext(this);
		
		readmeView.setOnTouchListener(new ReadmeTouchListener(this));
		finishView.setOnTouchListener(new SettingFinishTouchListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// Only the first event of a back press finishes the activity, so holding the key does not
		// trigger it again. The transition uses no enter animation and setting_in as the exit
		// animation. Every key, back included, returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) { 
			finish();
			overridePendingTransition(0, R.anim.setting_in);
		}
		return false; 
	} 
	
	
	// Sets the list height to the sum of its row heights plus the dividers between them.
	public void setListViewHeight(ListView listView)
    {
        // With no adapter the list keeps its current height.
        ListAdapter listAdapter = listView.getAdapter();
        
        if (listAdapter != null)
        {
            int totalHeight = 0;
            int rowCount = listAdapter.getCount();
            
            for (int i = 0; i < rowCount; i++)
            {
                // Passing a null convertView makes the adapter create a new row view for each
                // position. measure(0, 0) uses UNSPECIFIED in both directions, so each row reports
                // its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int dividerHeight = listView.getDividerHeight();
            // Dividers sit only between rows, hence rowCount - 1. For example, four rows of 60 px
            // with a 1 px divider give 240 + 3 = 243 px.
            params.height = totalHeight + (dividerHeight * (rowCount - 1));
            listView.setLayoutParams(params);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// New lists on every resume keep the build methods from appending a second copy of the
		// rows onto the previous ones. Each build method touches only its own list and view, so
		// their call order does not matter.
		systemItems = new ArrayList();
		lostRingItems = new ArrayList();
		restoreRingItems = new ArrayList();
		noRingItems = new ArrayList();
		baseRingItems = new ArrayList();
		
		buildSystemItems();
		buildNoRingItems();
		buildLostRingItems();
		buildRestoreRingItems();
		buildBaseRingItems();
	}
	
	/**
	 * Adds six rows: ring interval, mute, trigger time, fix mode, airplane and fix data. Its
	 * toggles show checked only for a stored 1.
	 */
	public void buildNoRingItems(){
		HashMap ringIntervalHashMap = new HashMap<String,String>();
		HashMap needMuteHashMap = new HashMap<String,String>();
		HashMap triggerTimeHashMap = new HashMap<String,String>();		
		HashMap fixModeHashMap = new HashMap<String,String>();
		HashMap airplaneHashMap = new HashMap<String,String>();
		HashMap fixDataHashMap = new HashMap<String,String>();
		
		ringIntervalHashMap.put("item",getString(R.string.silen_mode));
		int fixNoRingPolicy = utils.getSharedInt(this, prefName, "IsFixNoRingPolicy");
		// A nonzero interval is shown as raw seconds, e.g. 90 gives "(90S)"; 0 shows the none
		// label.
		if(fixNoRingPolicy!=0){
			ringIntervalHashMap.put("item_value", getString(R.string.no_ring_policy_name)+"("+String.valueOf(fixNoRingPolicy)+"S)");
		}else{
			ringIntervalHashMap.put("item_value",getString(R.string.no_ring_policy_name)+"("+getString(R.string.no_ring_interval_none)+")");
		}
		ringIntervalHashMap.put("item_image", R.drawable.arrow);
		noRingItems.add(ringIntervalHashMap);
		
		needMuteHashMap.put("item",getString(R.string.mute_noring_policy));
		needMuteHashMap.put("item_value",getString(R.string.mute_noring_policy_hint));
		int isNeedMute = utils.getSharedInt(this, prefName, "IsNeedMute");
		if(isNeedMute==1){
			needMuteHashMap.put("item_image", R.drawable.check_on);
		}else{
			needMuteHashMap.put("item_image", R.drawable.check_off);
		}
		noRingItems.add(needMuteHashMap);
		
		triggerTimeHashMap.put("item",getString(R.string.trigger_time));
		int fixTriggerTime = utils.getSharedInt(this, prefName, "IsFixTriggerTime");
		// Same pattern as the interval row: nonzero seconds shown with "S", and 0 shows the
		// default trigger-time label.
		if(fixTriggerTime!=0){
			triggerTimeHashMap.put("item_value", getString(R.string.trigger_time_set)+"("+String.valueOf(fixTriggerTime)+"S)");
		}else{
			triggerTimeHashMap.put("item_value",getString(R.string.trigger_time_set)+"("+getString(R.string.trigger_time_default)+")");
		}
		triggerTimeHashMap.put("item_image", R.drawable.arrow);
		noRingItems.add(triggerTimeHashMap);

		
		fixModeHashMap.put("item",getString(R.string.fix_mode_title));
		int isFixMode = utils.getSharedInt(this, prefName, "IsFixMode");
		if(isFixMode==1){
			fixModeHashMap.put("item_value", getString(R.string.fix_mode_fix_name)
				+"("+getString(R.string.keepdata)+")");
		}else if(isFixMode==2){
			fixModeHashMap.put("item_value",getString(R.string.fix_mode_fix_name)
				+"("+getString(R.string.keep4G)+")");
		}else{
			fixModeHashMap.put("item_value",getString(R.string.fix_mode_fix_name)
					+"("+getString(R.string.keep_fix_mode)+")");
		}
		fixModeHashMap.put("item_image", R.drawable.arrow);
		noRingItems.add(fixModeHashMap);

		
		airplaneHashMap.put("item",getString(R.string.string_enable_airplane));
		airplaneHashMap.put("item_value",getString(R.string.string_enable_airplane_hint));
		int isEnableAirplane = utils.getSharedInt(this, prefName, "IsEnableAirplane");
		if(isEnableAirplane==1){
			airplaneHashMap.put("item_image", R.drawable.check_on);
		}else{
			airplaneHashMap.put("item_image", R.drawable.check_off);
		}
		noRingItems.add(airplaneHashMap);
		

		fixDataHashMap.put("item",getString(R.string.string_enable_fixdate));
		fixDataHashMap.put("item_value",getString(R.string.string_enable_fixdate_desc));		
		int isEnableFixData = utils.getSharedInt(this, prefName, "IsEnableFixData");
		// Three-way state: 1 is on and 2 is an explicit off. Any other value uses the brand
		// default below, which matches the brand substring only in all-lowercase or all-uppercase
		// form.
		if(isEnableFixData==1){
			fixDataHashMap.put("item_image", R.drawable.check_on);
		}else if(isEnableFixData==2){
			fixDataHashMap.put("item_image", R.drawable.check_off);
		}else{
			fixDataHashMap.put("item_image", R.drawable.check_off);
			// Samsung devices have this option on by default
			if (android.os.Build.BRAND != null
					&& !"".equals(android.os.Build.BRAND)
					&& (android.os.Build.BRAND.indexOf("samsung") != -1
							|| android.os.Build.BRAND.indexOf("SAMSUNG") != -1)) {
				fixDataHashMap.put("item_image", R.drawable.check_on);
			}
		}
		noRingItems.add(fixDataHashMap);
		
		noRingAdapter = new SimpleAdapter(this,noRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		noRingListView = (CornerListView)findViewById(R.id.noring_list);		
		noRingListView.setAdapter(noRingAdapter);
		noRingListView.setOnItemClickListener(new SettingMuteListItemClickListener(this));
		setListViewHeight(noRingListView);

	}
	
	/**
	 * Only delegates to the superclass; rows are rebuilt in onResume, not saved here.
	 */
	@Override
	public void onPause() {	
		super.onPause();
	}
	
	
	/**
	 * Queries the content resolver for the audio DATA column of the URI, reads that column from
	 * the first row, closes the cursor and returns the string.
	 */
	public String getPathFromUri(Uri uri)
    {
        String[] projection = { MediaStore.Audio.Media.DATA };

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        cursor.moveToFirst();

        String path = cursor.getString(columnIndex);
        cursor.close();    

        return path;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                // Picking the system default ringtone URI stores nothing.
                if (!uri.toString().equals("content://settings/system/ringtone")) {     
                	String path = getPathFromUri(uri);                	
                	if(fileExists(path))
                	{
                	    path = "file://"+path; 
                	    // Request codes choose the group: 1 lost, 2 restore, 3 base. Each one
                	    // broadcasts the path, saves it, saves the file name and then updates row
                	    // 1. Other codes do nothing.
                	    if(requestCode==1){
                	        sendStringBroadcast("FromSettingLostRingType",path);
                	    	saveStringSetting("IsLostRingType", path);
                	    	String pathParts[] = path.split("/");                	    	                	    	
            	    		saveStringSetting("IsLostRingTypeName", pathParts[pathParts.length-1]);                	    	
            	    		// Before the first onResume (after a recreation) the rows are not built yet; onResume
            	    		// builds them from the values just saved.
            	    		if (lostRingListView == null) return;
                	    	// Takes the ring-type row map at position 1, writes the new label into
                	    	// it, puts it back at index 1 and tells the adapter to redraw.
                	    	HashMap lostRingHashMap =(HashMap)lostRingListView.getItemAtPosition(1);
					        lostRingHashMap.put("item_value", getString(R.string.bell_content)+"("+pathParts[pathParts.length-1]+")");
					        lostRingItems.set(1, lostRingHashMap);
					        lostRingAdapter.notifyDataSetChanged();
				        
				        }else if(requestCode==2){
				        	sendStringBroadcast("FromSettingRestorRingType",path);	
				        	saveStringSetting("IsRestorRingType", path);
				        	String pathParts[] = path.split("/");                	    	                	    	
            	    		saveStringSetting("IsRestorRingTypeName", pathParts[pathParts.length-1]);                	    	
            	    		if (restoreRingListView == null) return;
            	    		// Same row update as the lost group, applied to the restore list and
            	    		// adapter.
            	    		HashMap restoreRingHashMap =(HashMap)restoreRingListView.getItemAtPosition(1);
					        restoreRingHashMap.put("item_value", getString(R.string.bell_content)+"("+pathParts[pathParts.length-1]+")");
					        restoreRingItems.set(1, restoreRingHashMap);
					        restoreRingAdapter.notifyDataSetChanged();				        	
				        }else if(requestCode==3){
				        	sendStringBroadcast("FromSettingBaseChangeRingType",path);			        	
				        	saveStringSetting("IsBaseChangeRingType", path);
                	    	String pathParts[] = path.split("/");                	    	                	    	
            	    		saveStringSetting("IsBaseChangeRingTypeName", pathParts[pathParts.length-1]);                	    	
            	    		if (baseRingListView == null) return;
            	    		// Same row update, applied to the base list and adapter.
            	    		HashMap baseRingHashMap =(HashMap)baseRingListView.getItemAtPosition(1);
					        baseRingHashMap.put("item_value", getString(R.string.bell_content)+"("+pathParts[pathParts.length-1]+")");					        
					        baseRingItems.set(1, baseRingHashMap);
					        baseRingAdapter.notifyDataSetChanged();				        	
				        }
                	}
                }
            }
        }
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts analytics tracking for this screen; it is paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
