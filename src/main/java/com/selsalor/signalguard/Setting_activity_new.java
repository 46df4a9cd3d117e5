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
 * Settings screen with five sections: system, no-ring, lost-signal ring, restore-signal ring and
 * base-change ring. Each is a CornerListView that is rebuilt from stored preferences on every
 * resume.
 */
public class Setting_activity_new extends Activity {
	
	private LinearLayout rootLayout;
	/**
	 * Every preference this screen reads or writes lives in this one shared-preferences file.
	 */
	private static String prefName = "SystemParm";
	
	ArrayList systemItems;
	ArrayList lostRingItems;
	ArrayList restoreRingItems;
	ArrayList noRingItems;
	ArrayList ringItems;
	
	ImageView readmeView;
	ImageView finishView;
	SignalGuardUtils utils;
	SimpleAdapter generalAdapter;
	SimpleAdapter lostRingAdapter;
	SimpleAdapter restoreRingAdapter;
	SimpleAdapter fixAdapter;
	SimpleAdapter ringAdapter;
	CornerListView systemListView = null;
	CornerListView noRingListView = null;
	CornerListView lostRingListView = null;
	CornerListView restoreRingListView = null;
	CornerListView ringListView = null;
	
	private boolean fileExists(String path){ 

	    File file = new File(path); 

	    return file.exists(); 

	} 
	
	final void showRunIconTypeDialog(){
		int runIconType = utils.getSharedInt(this, prefName, "IsRunIconType");
		// A stored 0 is treated as 2, so the dialog preselects index 1, "title and content". This
		// matches how buildSystemItems labels 0.
		if(runIconType==0){
			runIconType = 2;
		}
		String v=this.getString(R.string.onlycontent);
		String[] goToChoices={this.getString(R.string.onlytitle),this.getString(R.string.title_and_content),v};		
			// The stored value is 1-based and the choice index is 0-based. For example, 1 selects
			// "only title", 2 "title and content" and 3 "only content".
			new AlertDialog.Builder(this)
			.setTitle(R.string.run_icon_type)
			.setSingleChoiceItems(goToChoices, runIconType-1, new RunIconTypeNewDialogListener(this))
			.setNegativeButton(R.string.cancle, null)
			.show();	
	}
	
	/**
	 * Base-change ring section. The ring-type row must stay at position 1, because
	 * onActivityResult rewrites position 1 after request code 3.
	 */
	public void buildRingItems(){
		HashMap systemHashMap = new HashMap<String,String>();
		HashMap noRingHashMap = new HashMap<String,String>();
		HashMap lostRingHashMap = new HashMap<String,String>();
		HashMap restoreRingHashMap = new HashMap<String,String>();		
		
		systemHashMap.put("item",getString(R.string.baseringsetting_bell));
		systemHashMap.put("item_value",getString(R.string.sound));
		int isBaseChangeRing  = utils.getSharedInt(this, prefName, "IsBaseChangeRing");
		// Unlike the other sections, only a stored 1 shows as checked here. A stored 0 shows
		// unchecked.
		if(isBaseChangeRing==1){
	 	    systemHashMap.put("item_image", R.drawable.check_on);
		}else{
		    systemHashMap.put("item_image", R.drawable.check_off);
		}
		ringItems.add(systemHashMap);	
		
		noRingHashMap.put("item",getString(R.string.baseringsetting_ring_type));
		String baseRingTypeName = getSharedString("IsBaseChangeRingTypeName");
		// Once a ring file has been picked, its file name is appended in parentheses. Without one,
		// only the plain label is shown.
		if(baseRingTypeName!=null){
			noRingHashMap.put("item_value", getString(R.string.bell_content)+"("+baseRingTypeName+")");
		}else{
			noRingHashMap.put("item_value",getString(R.string.bell_content));
		}
		noRingHashMap.put("item_image", R.drawable.arrow);
		ringItems.add(noRingHashMap);
		
		lostRingHashMap.put("item",getString(R.string.baseringsetting_virbate));
		lostRingHashMap.put("item_value",getString(R.string.base_virbate));
		int isBaseChangeShake = utils.getSharedInt(this, prefName, "IsBaseChangeShake");		
		if(isBaseChangeShake==1)	{
		    lostRingHashMap.put("item_image", R.drawable.check_on);
		}else{			
			lostRingHashMap.put("item_image", R.drawable.check_off);
		}
		ringItems.add(lostRingHashMap);
		
		restoreRingHashMap.put("item",getString(R.string.baseringsetting_led));
		restoreRingHashMap.put("item_value",getString(R.string.led_setting_desc));
		int isBaseChangeLed = utils.getSharedInt(this, prefName, "IsBaseChangeLed");
		if(isBaseChangeLed==1){
			restoreRingHashMap.put("item_image",R.drawable.check_on);
		}else{
			restoreRingHashMap.put("item_image",R.drawable.check_off);		    
		}
		ringItems.add(restoreRingHashMap);
		
		ringAdapter = new SimpleAdapter(this,ringItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		ringListView = (CornerListView)findViewById(R.id.basering_list);		
		
		ringListView.setAdapter(ringAdapter);
		ringListView.setOnItemClickListener(new BaseChangeItemClickListener(this));
		setListViewHeight(ringListView);
		
	}
	
	/**
	 * Lost-signal ring section. The ring-type row is at position 1, which onActivityResult updates
	 * for request code 1.
	 */
	public void buildLostRingItems(){
		HashMap systemHashMap = new HashMap<String,String>();
		HashMap noRingHashMap = new HashMap<String,String>();
		HashMap lostRingHashMap = new HashMap<String,String>();
		HashMap restoreRingHashMap = new HashMap<String,String>();
		
		systemHashMap.put("item", getString(R.string.baseringsetting_bell));
		systemHashMap.put("item_value",getString(R.string.lostring_on));
		int isLostRing = utils.getSharedInt(this, prefName, "IsLostRing");
		// Both 0 and 1 show as checked, so only a stored value other than these shows the row
		// unchecked.
		if(isLostRing==1||isLostRing==0){
			systemHashMap.put("item_image", R.drawable.check_on);
		}else{
			systemHashMap.put("item_image", R.drawable.check_off);
		}
		lostRingItems.add(systemHashMap);
		
		noRingHashMap.put("item",getString(R.string.baseringsetting_ring_type));
		
		String lostRingTypeName = getSharedString("IsLostRingTypeName");
		if(lostRingTypeName!=null){
			noRingHashMap.put("item_value", getString(R.string.bell_content)+"("+lostRingTypeName+")");
		}else{
			noRingHashMap.put("item_value",getString(R.string.bell_content));
		}
		noRingHashMap.put("item_image", R.drawable.arrow);
		lostRingItems.add(noRingHashMap);
		
		lostRingHashMap.put("item",getString(R.string.baseringsetting_virbate));
		lostRingHashMap.put("item_value",getString(R.string.lostshake_on));
		int isLostShake = utils.getSharedInt(this, prefName, "IsLostShake");
		if(isLostShake==1||isLostShake==0)	{
		    lostRingHashMap.put("item_image", R.drawable.check_on);
		}else{			
			lostRingHashMap.put("item_image", R.drawable.check_off);
		}
		lostRingItems.add(lostRingHashMap);
		
		restoreRingHashMap.put("item",getString(R.string.baseringsetting_led));
		restoreRingHashMap.put("item_value",getString(R.string.led_setting_desc));
		int isLostLed = utils.getSharedInt(this, prefName, "IsLostLed");
		if(isLostLed==1||isLostLed==0)	{
			restoreRingHashMap.put("item_image", R.drawable.check_on);
		}else{			
			restoreRingHashMap.put("item_image", R.drawable.check_off);
		}
		lostRingItems.add(restoreRingHashMap);
		
			
		lostRingAdapter = new SimpleAdapter(this,lostRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		lostRingListView = (CornerListView)findViewById(R.id.lostring_list);		
		lostRingListView.setAdapter(lostRingAdapter);
		
		lostRingListView.setOnItemClickListener(new LostRingItemClickListener(this));
		setListViewHeight(lostRingListView);
		
	}
	
	/**
	 * Restore-signal ring section. The ring-type row is at position 1, which onActivityResult
	 * updates for request code 2.
	 */
	public void buildRestoreRingItems(){
		
		HashMap systemHashMap = new HashMap<String,String>();
		HashMap noRingHashMap = new HashMap<String,String>();
		HashMap lostRingHashMap = new HashMap<String,String>();
		HashMap restoreRingHashMap = new HashMap<String,String>();
		
		systemHashMap.put("item",getString(R.string.baseringsetting_bell));
		systemHashMap.put("item_value",getString(R.string.retorering_on));
		int isRestoRing = utils.getSharedInt(this, prefName, "IsRestorRing");
		if(isRestoRing==1||isRestoRing==0){
			systemHashMap.put("item_image", R.drawable.check_on);
		}else{
			systemHashMap.put("item_image", R.drawable.check_off);
		}
		this.restoreRingItems.add(systemHashMap);
		
		noRingHashMap.put("item",getString(R.string.baseringsetting_ring_type));
		String retoreRingTypeName = getSharedString("IsRestorRingTypeName");
		if(retoreRingTypeName!=null){
			noRingHashMap.put("item_value", getString(R.string.bell_content)+"("+retoreRingTypeName+")");
		}else{
			noRingHashMap.put("item_value",getString(R.string.bell_content));
		}
		noRingHashMap.put("item_image", R.drawable.arrow);
		restoreRingItems.add(noRingHashMap);
		
		lostRingHashMap.put("item",getString(R.string.baseringsetting_virbate));
		lostRingHashMap.put("item_value",getString(R.string.restosher_on));
		int isRestoShake = utils.getSharedInt(this, prefName, "IsRestorShake");
		if(isRestoShake==1||isRestoShake==0)	{
			lostRingHashMap.put("item_image", R.drawable.check_on);
		}else{			
			lostRingHashMap.put("item_image", R.drawable.check_off);
		}
		restoreRingItems.add(lostRingHashMap);
		
		restoreRingHashMap.put("item",getString(R.string.baseringsetting_led));
		restoreRingHashMap.put("item_value",getString(R.string.restoled_content));
		int isRestoLed = utils.getSharedInt(this, prefName, "IsRestorLed");
		if(isRestoLed==1||isRestoLed==0){
			restoreRingHashMap.put("item_image", R.drawable.check_on);
		}else{						
			restoreRingHashMap.put("item_image", R.drawable.check_off);
		}
		restoreRingItems.add(restoreRingHashMap);
		
		restoreRingAdapter = new SimpleAdapter(this,restoreRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});	
		restoreRingListView = (CornerListView)findViewById(R.id.restoring_list);
		restoreRingListView.setAdapter(restoreRingAdapter);
		
		restoreRingListView.setOnItemClickListener(new RestoreRingItemClickListener(this));
		setListViewHeight(restoreRingListView);
	}
	public String getSharedString(String key){
		return utils.getSharedString(this, prefName, key);
	}
	public void saveSetting(String key,int value){
		Intent i = new Intent();	
		// Both broadcast helpers use this same action, so the receiver can only tell settings
		// apart by the extra's key.
		i.setAction("com.selsalor.signalguard.SSService");
		i.putExtra(key, value);
		sendBroadcast(i);
	}
	
	public void sendStringBroadcast(String key,String value){
		Intent i = new Intent();	
		i.setAction("com.selsalor.signalguard.SSService");
		i.putExtra(key, value);
		sendBroadcast(i);
	}
	
	public void showSoundNoticeDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.what_is_sound);
		dialog.setTitle(R.string.title_notify);
		dialog.setPositiveButton(getResources().getString(R.string.cancle), new DismissNewDialogListener(this));
		dialog.create().show();
	}	
	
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
	
	public void sendSetting(String key,int value){
		utils.putIntPref(Setting_activity_new.this, prefName, key, value);
	}
	
	public void saveStringSetting(String key,String value){
		utils.putStringPref(Setting_activity_new.this, prefName, key, value);
	}
	
	/**
	 * The stored value is used directly as the choice index, so it must stay within 0..2.
	 */
	final void showFixSignalSleepDialog(){
		int fixSignalSleep = utils.getSharedInt(this, prefName, "IsFixSignalSleepNew");	
		String ff=this.getString(R.string.alwayfixsignal);
		String f10n=this.getString(R.string.fix10_not_notify);
		String f10f=this.getString(R.string.fix10_notify);
		// The third choice shows an extra suffix. The listener, however, receives the text without
		// that suffix (f10f).
		String f10=f10f+this.getString(R.string.fix10_notify_suffix);
		
		String[] goToChoices={ff,f10n,f10};
		new AlertDialog.Builder(this)
		.setTitle(R.string.systemsetting_fix_sleep)
		.setSingleChoiceItems(goToChoices, fixSignalSleep, new FixSignalSleepNewDialogListener(this,ff,f10n,f10f))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
	
	/**
	 * The cycle is stored in seconds and mapped to a choice index. For example, 180 becomes index
	 * 5 ("3" + min) and 3600 becomes index 8 ("60" + min).
	 */
	final void showFixSignalSleepCycleDialog(){
		int fixSignalSleepCycle = utils.getSharedInt(this, prefName, "IsFixSignalSleepCycle");	
		int value = 0;
		// Any stored value not listed here leaves index 0, the default entry, preselected.
		if(fixSignalSleepCycle==0)
		{   value = 0;
		}else if(fixSignalSleepCycle==10)
		{   value =1;
		}else if(fixSignalSleepCycle==20)
		{   value =2;
		}else if(fixSignalSleepCycle==30)
		{   value =3;
		}else if(fixSignalSleepCycle==60)
		{   value =4;
		}else if(fixSignalSleepCycle==180)
		{   value =5;
		}else if(fixSignalSleepCycle==600)
		{   value =6;
		}else if(fixSignalSleepCycle==1800)
		{   value =7;
		}else if(fixSignalSleepCycle==3600)
		{   value =8;
		}
		String fs=this.getString(R.string.sec);
		String m=this.getString(R.string.min);
		// The order of these labels must match the seconds-to-index mapping above.
		String[] goToChoices={this.getString(R.string.default_setting),"10"+fs,"20"+fs,"30"+fs,"1"+m,"3"+m,"10"+m,"30"+m,"60"+m};
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.fix_sleep_cycle_dialog_title)
		.setSingleChoiceItems(goToChoices, value, new FixSignalSleepCycleDialogListener(this))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
	
	/**
	 * The interval is stored in seconds. For example, 90 maps to index 5 ("1.5" + min) and 150 to
	 * index 7 ("2.5" + min). Unlisted values fall back to index 0.
	 */
	final void showNoRingPolicyDialog(){
		int needMute = utils.getSharedInt(this, prefName, "IsFixNoRingPolicy");	
		int value = 0;
		if(needMute==0)
		{   value = 0;
		}else if(needMute==5)
		{   value =1;
		}else if(needMute==10)
		{   value =2;
		}else if(needMute==30)
		{   value =3;
		}else if(needMute==60)
		{   value =4;
		}else if(needMute==90)
		{   value =5;
		}else if(needMute==120)
		{   value =6;
		}else if(needMute==150)
		{   value =7;
		}else if(needMute==180)
		{   value =8;
		}
		String fs=this.getString(R.string.sec);
		String m=this.getString(R.string.min);
		String[] goToChoices={this.getString(R.string.no_ring_interval_none),"5"+fs,"10"+fs,"30"+fs,"1"+m,"1.5"+m,"2"+m,"2.5"+m,"3"+m};
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.ring_interval_dialog_title)
		.setSingleChoiceItems(goToChoices, value, new RingIntervalDialogListener(this))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
	
	/**
	 * Values 0..2 map to the same choice index. Anything else preselects index 0.
	 */
	final void showFixModeDialog(){
		int fixMode = utils.getSharedInt(this, prefName, "IsFixMode");	
		int value = 0;
		if(fixMode==0)
		{   value =0;
		}else if(fixMode==1)
		{   value =1;
		}else if(fixMode==2)
		{   value =2;
		}
		
		String[] goToChoices={this.getString(R.string.silent_mode),this.getString(R.string.always_alloing_networks),this.getString(R.string.allow_4G_network)};
		new AlertDialog.Builder(this)
		.setTitle(R.string.fix_mode_title)
		.setSingleChoiceItems(goToChoices, value, new FixModeNewDialogListener(this))
		.setNegativeButton(R.string.cancle, null)
		.show();
	}
		
	/**
	 * System section rows in order: boot run, run icon, run icon type, fix signal, fix-signal
	 * sleep, sleep cycle.
	 */
	public void buildSystemItems(){
		

		HashMap systemHashMap = new HashMap<String,String>();
		HashMap noRingHashMap = new HashMap<String,String>();
		HashMap lostRingHashMap = new HashMap<String,String>();
		HashMap restoreRingHashMap = new HashMap<String,String>();		
		HashMap signalSleepHashMap = new HashMap<String,String>();
		HashMap signalSleepCycleHashMap = new HashMap<String,String>();
		
		systemHashMap.put("item",getString(R.string.boot_run));
		systemHashMap.put("item_value",getString(R.string.boot_run_hint));
		int bootRun = utils.getSharedInt(this, prefName, "IsBootRun");
		if(bootRun==1||bootRun==0){
			systemHashMap.put("item_image", R.drawable.check_on);
		}else{
			systemHashMap.put("item_image", R.drawable.check_off);
		}		
		systemItems.add(systemHashMap);
		
		noRingHashMap.put("item",getString(R.string.run_icon));
		noRingHashMap.put("item_value",getString(R.string.run_icon_hint));
		int isRunIcon = utils.getSharedInt(this, prefName, "IsRunIcon");
		if(isRunIcon==1||isRunIcon==0){
			noRingHashMap.put("item_image", R.drawable.check_on);
		}else{
			noRingHashMap.put("item_image", R.drawable.check_off);
		}
		systemItems.add(noRingHashMap);

		signalSleepHashMap.put("item",getString(R.string.run_icon_type));
		
		int runIconType = utils.getSharedInt(this, prefName, "IsRunIconType");
		// Type 0 is labelled like 2 ("title and content"), and 1 as "only title". Any other value
		// is labelled "only content", matching the dialog's 1-based choices.
		if(runIconType==2||runIconType==0){
			String c=this.getString(R.string.title_and_content);
			signalSleepHashMap.put("item_value",getString(R.string.run_icon_type_content_one)+"("+c+")");
		}else{
			if(runIconType==1){
				String value=this.getString(R.string.onlytitle);
				signalSleepHashMap.put("item_value",getString(R.string.run_icon_type_content_one)+"("+value+")");
			}else{
				String value=this.getString(R.string.onlycontent);
				signalSleepHashMap.put("item_value",getString(R.string.run_icon_type_content_one)+"("+value+")");
			}
			
		}	
		signalSleepHashMap.put("item_image", R.drawable.arrow);
		systemItems.add(signalSleepHashMap);

		lostRingHashMap.put("item",getString(R.string.fix_signal));		
		lostRingHashMap.put("item_value",getString(R.string.fix_signal_hint));
		int fixSignal = utils.getSharedInt(this, prefName, "IsFixSignal");
		if(fixSignal==1||fixSignal==0){
			lostRingHashMap.put("item_image", R.drawable.check_on);
		}else{
			lostRingHashMap.put("item_image", R.drawable.check_off);
		}
		systemItems.add(lostRingHashMap);

		int fixSignalSleep = utils.getSharedInt(this, prefName, "IsFixSignalSleepNew");			
		restoreRingHashMap.put("item",getString(R.string.systemsetting_fix_sleep));
		// Only 0 and 1 get their own label. Any other value shows the third choice.
		if(fixSignalSleep==0){
			restoreRingHashMap.put("item_value",getString(R.string.fix_sleep)+"("+getString(R.string.alwayfixsignal)+")");
		}else if(fixSignalSleep==1){
			restoreRingHashMap.put("item_value",getString(R.string.fix_sleep)+"("+getString(R.string.fix10_not_notify)+")");
		}
		else{
			restoreRingHashMap.put("item_value",getString(R.string.fix_sleep)+"("+getString(R.string.fix10_notify)+")");
		}
		restoreRingHashMap.put("item_image", R.drawable.arrow);
		systemItems.add(restoreRingHashMap);
		
		
		signalSleepCycleHashMap.put("item",getString(R.string.fix_sleep_cycle_title));
		int fixSignalSleepCycle = utils.getSharedInt(this, prefName, "IsFixSignalSleepCycle");			
		// A non-zero cycle is shown as raw seconds. For example, 600 shows as "(600S)" even though
		// the dialog offers it as "10" + min.
		if(fixSignalSleepCycle!=0)
		{
			signalSleepCycleHashMap.put("item_value", getString(R.string.setting_syscycle)+"("+String.valueOf(fixSignalSleepCycle)+"S)");
		}else{
			signalSleepCycleHashMap.put("item_value",getString(R.string.setting_syscycle)+"("+getString(R.string.default_setting)+")");
		}
		signalSleepCycleHashMap.put("item_image", R.drawable.arrow);
		systemItems.add(signalSleepCycleHashMap);
		generalAdapter = new SimpleAdapter(this,systemItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		systemListView = (CornerListView)findViewById(R.id.systemsetting_list);
		systemListView.setAdapter(generalAdapter);
		systemListView.setOnItemClickListener(new SystemItemClickListener(this));
		setListViewHeight(systemListView);
		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this call has to come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_page);
		// The builders called from onResume use utils, so it must exist before the first resume.
		utils = new SignalGuardUtils();
		
		rootLayout = (LinearLayout)findViewById(R.id.settings_root);
		readmeView = (ImageView)findViewById(R.id.page_title_readme);
		finishView = (ImageView)findViewById(R.id.setting_finish);
		SignalGuardUtils.scaleTextSizes(this, rootLayout);
		
		// The tracker gets its context here, ahead of the activityStart call in onStart.
		EasyTracker.getInstance().setContext(this);
		
		readmeView.setOnTouchListener(new ReadmeTouchListener(this));
		finishView.setOnTouchListener(new SettingFinishTouchListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// Only the first back event finishes the screen, so a held key does not trigger the exit
		// animation more than once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) { 
			finish();
			overridePendingTransition(0, R.anim.setting_in);
		}
		// Returns false even after finishing, so no key is reported as consumed here.
		return false; 
	} 
	
	
	// Sets the list height to the sum of its row heights plus the dividers between them.
	public void setListViewHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        
        if (listAdapter != null)
        {
            int totalHeight = 0;
            int nCount = listAdapter.getCount();
            
            for (int i = 0; i < nCount; i++)
            {
                // Each row is inflated and measured unconstrained (measure(0, 0)), giving its
                // natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int nDivHeight = listView.getDividerHeight();
            // For example, four rows of 60px with a 1px divider give 240 + 1 * 3 = 243px. The list
            // is then tall enough to show every row without scrolling itself.
            params.height = totalHeight + (nDivHeight * (nCount - 1));
            listView.setLayoutParams(params);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The lists are recreated before the builders run because each builder only appends.
		// Reusing the old lists would add a second copy of every row on each resume.
		systemItems = new ArrayList();
		lostRingItems = new ArrayList();
		restoreRingItems = new ArrayList();
		noRingItems = new ArrayList();
		ringItems = new ArrayList();
		
		// Building in onResume means values changed elsewhere while this screen was hidden show up
		// when it returns.
		buildSystemItems();
		buildNoRingItems();
		buildLostRingItems();
		buildRestoreRingItems();
		buildRingItems();
	}
	
	/**
	 * No-ring section rows in order: silence interval, mute policy, trigger time, fix mode,
	 * airplane, fix data.
	 */
	public void buildNoRingItems(){
		HashMap systemHashMap = new HashMap<String,String>();
		HashMap lostRingHashMap = new HashMap<String,String>();
		HashMap restoreRingHashMap = new HashMap<String,String>();		
		HashMap fixSignalHashMap = new HashMap<String,String>();
		HashMap signalSleepHashMap = new HashMap<String,String>();
		HashMap fixDataHashMap = new HashMap<String,String>();
		
		systemHashMap.put("item",getString(R.string.silen_mode));
		int fixNoRingPolicy = utils.getSharedInt(this, prefName, "IsFixNoRingPolicy");
		// A non-zero interval is shown as raw seconds, for example "(90S)". Zero shows the default
		// label.
		if(fixNoRingPolicy!=0){
			systemHashMap.put("item_value", getString(R.string.no_ring_policy_name)+"("+String.valueOf(fixNoRingPolicy)+"S)");
		}else{
			systemHashMap.put("item_value",getString(R.string.no_ring_policy_name)+"("+getString(R.string.no_ring_interval_none)+")");
		}
		systemHashMap.put("item_image", R.drawable.arrow);
		noRingItems.add(systemHashMap);
		
		lostRingHashMap.put("item",getString(R.string.mute_noring_policy));
		lostRingHashMap.put("item_value",getString(R.string.mute_noring_policy_hint));
		int isNeedMute = utils.getSharedInt(this, prefName, "IsNeedMute");
		if(isNeedMute==1){
			lostRingHashMap.put("item_image", R.drawable.check_on);
		}else{
			lostRingHashMap.put("item_image", R.drawable.check_off);
		}
		noRingItems.add(lostRingHashMap);
		
		restoreRingHashMap.put("item",getString(R.string.trigger_time));
		int fixTriggerTime = utils.getSharedInt(this, prefName, "IsFixTriggerTime");
		if(fixTriggerTime!=0){
			restoreRingHashMap.put("item_value", getString(R.string.trigger_time_set)+"("+String.valueOf(fixTriggerTime)+"S)");
		}else{
			restoreRingHashMap.put("item_value",getString(R.string.trigger_time_set)+"("+getString(R.string.trigger_time_default)+")");
		}
		restoreRingHashMap.put("item_image", R.drawable.arrow);
		noRingItems.add(restoreRingHashMap);

		
		fixSignalHashMap.put("item",getString(R.string.fix_mode_title));
		int isfixMode = utils.getSharedInt(this, prefName, "IsFixMode");
		// 1 and 2 get their own labels. Every other value, including 0, shows the fix-mode label.
		if(isfixMode==1){
			fixSignalHashMap.put("item_value", getString(R.string.fix_mode_fix_name)
				+"("+getString(R.string.keepdata)+")");
		}else if(isfixMode==2){
			fixSignalHashMap.put("item_value",getString(R.string.fix_mode_fix_name)
				+"("+getString(R.string.keep4G)+")");
		}else{
			fixSignalHashMap.put("item_value",getString(R.string.fix_mode_fix_name)
					+"("+getString(R.string.keep_fix_mode)+")");
		}
		fixSignalHashMap.put("item_image", R.drawable.arrow);
		noRingItems.add(fixSignalHashMap);

		
		signalSleepHashMap.put("item",getString(R.string.string_enable_airplane));
		signalSleepHashMap.put("item_value",getString(R.string.string_enable_airplane_hint));
		int isEnableAirplane = utils.getSharedInt(this, prefName, "IsEnableAirplane");
		if(isEnableAirplane==1){
			signalSleepHashMap.put("item_image", R.drawable.check_on);
		}else{
			signalSleepHashMap.put("item_image", R.drawable.check_off);
		}
		noRingItems.add(signalSleepHashMap);
		

		fixDataHashMap.put("item",getString(R.string.string_enable_fixdate));
		fixDataHashMap.put("item_value",getString(R.string.string_enable_fixdate_desc));		
		int isEnableFixData = utils.getSharedInt(this, prefName, "IsEnableFixData");
		// 1 is explicitly on and 2 explicitly off. Any other stored value falls through to the
		// brand check.
		if(isEnableFixData==1){
			fixDataHashMap.put("item_image", R.drawable.check_on);
		}else if(isEnableFixData==2){
			fixDataHashMap.put("item_image", R.drawable.check_off);
		}else{
			// indexOf is case-sensitive, so only a brand string containing the all-lowercase or
			// all-uppercase spelling turns the row on.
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
		
		fixAdapter = new SimpleAdapter(this,noRingItems,R.layout.settings_item,
		new String[]{"item","item_value","item_image"},new int []{R.id.setting_item,R.id.setting_item_value,R.id.setting_item_image});			
		noRingListView = (CornerListView)findViewById(R.id.noring_list);		
		noRingListView.setAdapter(fixAdapter);
		noRingListView.setOnItemClickListener(new NoRingItemClickListener(this));
		setListViewHeight(noRingListView);

	}
	
	@Override
	public void onPause() {	
		super.onPause();
	}
	
	
	/**
	 * Resolves a media URI to the file path stored in its DATA column, taken from the first row of
	 * the query.
	 */
	public String getPathFromUri(Uri uri)
    {
        String[] proj = { MediaStore.Audio.Media.DATA };

        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        cursor.moveToFirst();

        String path = cursor.getString(column_index);
        cursor.close();    

        return path;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes pick the target: 1 is the lost-signal ring, 2 the restore-signal ring and
        // 3 the base-change ring. Other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                // The system default ringtone URI is skipped, so picking it changes nothing here.
                if (!uri.toString().equals("content://settings/system/ringtone")) {     
                	String path = getPathFromUri(uri);                	
                	// The choice is kept only if the resolved file exists on disk.
                	if(fileExists(path))
                	{
                	    path = "file://"+path; 
                	    if(requestCode==1){
                	        sendStringBroadcast("FromSettingLostRingType",path);
                	    	saveStringSetting("IsLostRingType", path);
                	    	String p[] = path.split("/");                	    	                	    	
            	    		saveStringSetting("IsLostRingTypeName", p[p.length-1]);                	    	
            	    		// Before the first onResume (after a recreation) the rows are not built yet; onResume
            	    		// builds them from the values just saved.
            	    		if (lostRingListView == null) return;
                	    	// Position 1 is the ring-type row because each builder adds it second.
                	    	// The row is updated in place so the new name shows without waiting
                	    	// for the next resume.
                	    	HashMap lostRingHashMap =(HashMap)lostRingListView.getItemAtPosition(1);
					        lostRingHashMap.put("item_value", getString(R.string.bell_content)+"("+p[p.length-1]+")");
					        lostRingItems.set(1, lostRingHashMap);
					        lostRingAdapter.notifyDataSetChanged();
				        
				        }else if(requestCode==2){
				        	sendStringBroadcast("FromSettingRestorRingType",path);	
				        	saveStringSetting("IsRestorRingType", path);
				        	String p[] = path.split("/");                	    	                	    	
            	    		saveStringSetting("IsRestorRingTypeName", p[p.length-1]);                	    	
            	    		if (restoreRingListView == null) return;
            	    		HashMap restoreRingHashMap =(HashMap)restoreRingListView.getItemAtPosition(1);
					        restoreRingHashMap.put("item_value", getString(R.string.bell_content)+"("+p[p.length-1]+")");
					        restoreRingItems.set(1, restoreRingHashMap);
					        restoreRingAdapter.notifyDataSetChanged();				        	
				        }else if(requestCode==3){
				        	sendStringBroadcast("FromSettingBaseChangeRingType",path);			        	
				        	saveStringSetting("IsBaseChangeRingType", path);
                	    	String p[] = path.split("/");                	    	                	    	
            	    		saveStringSetting("IsBaseChangeRingTypeName", p[p.length-1]);                	    	
            	    		if (ringListView == null) return;
            	    		HashMap baseRingHashMap =(HashMap)ringListView.getItemAtPosition(1);
					        baseRingHashMap.put("item_value", getString(R.string.bell_content)+"("+p[p.length-1]+")");					        
					        ringItems.set(1, baseRingHashMap);
					        ringAdapter.notifyDataSetChanged();				        	
				        }
                	}
                }
            }
        }
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// This pairs with activityStop in onStop, so each visible period of the screen is reported
		// once.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
