/*
 * Builds the app's main screen: a four-page ViewPager of fragments under a tab bar with a sliding
 * cursor image, a SlidingMenu holding ToolsFragment, and a drop-down PopupWindow of three options.
 * onCreate first shows the guide screen on the first launch of each app version, then may show
 * root and activity dialogs, and then builds the UI in a fixed order: sliding menu, view lookups,
 * indicator, pager. Tab highlighting lives in four public select methods, and setupViewPager calls
 * selectStatusTab for the first page. Back is a double-press exit driven by static flags and a
 * Timer, and Menu forwards to the options button. Version-update checks through SUS start at most
 * once per process.
 */
package com.selsalor.signalguard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.guideactivity.MyGuideActivity;
import com.selsalor.utils.listview.CornerListView;
import com.selsalor.utils.listview.TextListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lenovo.lps.sus.SUS;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainActivity extends FragmentActivity {
	
	/**
	 * Static, so the flag is shared by every instance of this activity and outlives any one of
	 * them; true means a first Back was pressed and a second Back will exit.
	 */
	static Boolean exitPressed = false;
	/**
	 * True while a ResetFlagTask is pending on timer, so repeated first presses cannot stack more
	 * than one task.
	 */
	static Boolean exitTimerScheduled = false;	
	
	/**
	 * Static, so the update check in checkVersionUpdate runs only in the first onCreate of the
	 * process, even after the activity is recreated.
	 */
	private static boolean nowCheckedVersionUpdate 	= false;
	private static boolean nowFirstLaunch = false;
	
	private ImageView menuIconRight, menuIconLeft;
	
	private TextView statusLabel, eventLabel, trendLabel, aboutLabel;
	
	ViewPager viewPager;
	ImageView cursorView;
	
	/**
	 * Page order here is the pager's index order: 0 status, 1 event, 2 trend, 3 about.
	 */
	List fragments;
	
	private Fragment statusFragment,
    				 eventFragment, 
    				 trendFragment, 
    				 aboutFragment;
	
    SlidingMenu menu;
    
    PopupWindow popupwindow;
    
    private CornerListView popupList;
    
    private View popupView;

    int currentTab = 0;
    
    private List popupItems;
    
    private FeedbackAgent agent;
    
    CustomPopupWindow optionsPopup;
    
    LinearLayout topLayout;
    
    private LinearLayout imageContainer;
    
    private LinearLayout bottomLayout;
    
    private LinearLayout statusTabLayout, eventTabLayout,
    					 trendTabLayout, aboutTabLayout;
    
    LinearLayout leftButton, menuButton;
   
    /**
     * offset is half the space left in a quarter-screen slot once the cursor image is placed in
     * it; setupIndicator sets it, and offset2 stays 0 in this class.
     */
    int offset, offset2 = 0;
    
    /**
     * Holds the cursor image's width until setupIndicator ends, then the quarter-screen slot
     * width.
     */
    int bmpW = 0; 			// 图片宽度
    
    private int bmpH = 0; // 图片高度
    
    SignalGuardUtils config = new SignalGuardUtils();
    
	Timer timer = new Timer();
	/**
	 * A TimerTask can be scheduled only once, so onKeyDown schedules a new ResetFlagTask each time.
	 */
	
	boolean running = false;
	
	/**
	 * Created while the activity is being built on the main thread, so runnable posts to it run on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	Runnable runnable = new NetworkCheckTask(this);
	
	private View.OnClickListener clickListener = new OptionClickListener(this);
	
	/**
	 * The popup and its list are built lazily on the first call and reused afterwards, so the item
	 * list and the popup size are fixed at first use.
	 */
	void showPopup(View view) {
        
		int xPos = 0;
		
		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        
		if (popupwindow == null)
        {
			popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow, null);
            
            popupList = (CornerListView)popupView.findViewById(R.id.cornerListView);

            popupItems = new ArrayList();
            popupItems.add(getString(R.string.title_settings));
            popupItems.add(getString(R.string.title_pref));
            popupItems.add(getString(R.string.title_exit));
            
            TextListAdapter adapter = new TextListAdapter(this,popupItems);
        
            popupList.setAdapter(adapter);
            
            // Width is half the display width; height comes from the list's layout params in the
            // inflated layout.
            popupwindow = new PopupWindow(popupView, manager.getDefaultDisplay().getWidth() / 2 , popupList.getLayoutParams().height); 
        }
        
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // A background drawable lets taps outside the popup dismiss it together with
        // setOutsideTouchable.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        
        // The popup's own width is half the screen, so this centres it: on a 1080 px screen the
        // width is 540 and xPos = 540 - 270 = 270.
        xPos = manager.getDefaultDisplay().getWidth() / 2
        		- popupwindow.getWidth() / 2;
        
        Log.i("coder", "xPos:" + xPos);
        
        popupwindow.showAsDropDown(view, xPos, 0);
        
        //监听popupwindow点击事件
        popupList.setOnItemClickListener(new MenuItemClickListener(this));
	}
		
	/**
	 * Stores flagRunning under the version key in the FIRSTINSTALLFILE preference store; onCreate
	 * uses it to mark this version as launched.
	 */
	private void saveFirstInstall(String version, String flagRunning){
		config.putStringPref(this, "FIRSTINSTALLFILE", version, flagRunning);
	}
	
	/**
	 * Returns null when this version has never been saved, which onCreate treats as the first
	 * launch of that version.
	 */
	private String readFirstInstall(String version){

		return config.getSharedString(this, "FIRSTINSTALLFILE", version);
	}
	
    private void setupViewPager(){
    	
    	viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList();
        statusFragment = new Status_activity();
        eventFragment = new Event_activity();
        trendFragment = new SignalTrendFragment();
        aboutFragment = new About_activity();
        fragments.add(statusFragment);
        fragments.add(eventFragment);
        fragments.add(trendFragment);
        fragments.add(aboutFragment);
        // The adapter is given this activity, and the page index it works with follows the
        // fragments order above.
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        
        // Called directly because the page-change listener is attached only below, and setting
        // page 0 here does not report a change.
        selectStatusTab();
        
        //动态的设置选定标签状态
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    private void setupIndicator(){
    	
    	cursorView = (ImageView)findViewById(R.id.cursor);
        cursorView.getId();

        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.img_cursor).getWidth(); // 获取图片宽度
        bmpH = BitmapFactory.decodeResource(getResources(), R.drawable.img_cursor).getHeight(); // 获取图片高度
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenW = dm.widthPixels;// 获取分辨率
        
        // Centres the cursor inside one quarter of the screen: with screenW 1080 and a 100 px
        // image, (270 - 100) / 2 = 85.
        offset = (screenW / 4 - bmpW) / 2;// 计算偏移量

        float scaleW = (float)(screenW / 4) / (float)bmpW;
        // Divides bmpH by itself, so the height scale is 1 and only the width is stretched.
        float scaleH = (float)(bmpH) / (float)bmpH;
        
        // 计算伸缩量
        // 设置高度缩放
        Bitmap cursorBackground = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_cursorbg);  

        Matrix matrix = new Matrix();  
    	matrix.postScale(scaleW, scaleH);  

    	// 设置宽度缩放  

    	Bitmap scaledCursor = Bitmap.createBitmap(cursorBackground, 0, 0, bmpW, bmpH, matrix, true);  

    	// 得到新的图片  

    	imageContainer.removeView(cursorView);
    	// The layout's original cursor view is swapped for a new ImageView holding the scaled
    	// bitmap, so the cursorView field now points at the added view.
    	cursorView = new ImageView(this);
    	cursorView.setImageBitmap(scaledCursor);
    	
    	imageContainer.addView(cursorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	bmpW = screenW / 4;//重新计算偏移量
    }
    
    /**
     * Must run before setupIndicator and setupViewPager, which use the containers, labels and tab
     * layouts looked up here.
     */
    private void bindViews(){
       
    	imageContainer = (LinearLayout)findViewById(R.id.indicatorl);
    	leftButton     = (LinearLayout)findViewById(R.id.showalllayout);
    	menuButton     = (LinearLayout)findViewById(R.id.showmenulayout);
    	
    	bottomLayout = (LinearLayout)findViewById(R.id.bottomlayout);
    	
        menuIconLeft  = (ImageView)findViewById(R.id.iconleft);
        menuIconRight = (ImageView)findViewById(R.id.iconright);
        
        //实现简单的点击状态变化
        menuIconLeft.setOnTouchListener(new LeftIconTouchListener(this));
        menuIconRight.setOnTouchListener(new RightIconTouchListener(this));

        //订阅事件宏监听器
        leftButton.setOnClickListener(new ToggleStateListener(this));
        menuButton.setOnClickListener(new PopupMenuClickListener(this));
        
        statusLabel = (TextView)findViewById(R.id.sectionTabStatus);
        eventLabel  = (TextView)findViewById(R.id.sectionTabEvent);
        trendLabel  = (TextView)findViewById(R.id.sectionTabThird);
        aboutLabel  = (TextView)findViewById(R.id.sectionTabForth);
        
        // Each tab label gets its own TabClickListener, each given this activity.
        statusLabel.setOnClickListener(new TabClickListener(this));
        eventLabel.setOnClickListener(new TabClickListener(this));
        trendLabel.setOnClickListener(new TabClickListener(this));
        aboutLabel.setOnClickListener(new TabClickListener(this));
        
        statusTabLayout = (LinearLayout)findViewById(R.id.sectionStatus);
        eventTabLayout  = (LinearLayout)findViewById(R.id.sectionEvent);
        trendTabLayout  = (LinearLayout)findViewById(R.id.sectionThird);
        aboutTabLayout  = (LinearLayout)findViewById(R.id.sectionForth);
    }
    
    @SuppressWarnings("deprecation")
	private void setupSlidingMenu(){
    	
    	menu = new SlidingMenu(this);
        
        menu.setTouchModeAbove(1);
        
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.rightmenushadow);
        
        // menuOffset first holds the menu's width in pixels, converted from 190 dp by
        // config.dpToPx.
        int menuOffset = config.dpToPx(this, 190.0F);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率
        
        // The behind offset is the content width left showing when the menu is open: if dpToPx
        // returns 570 on a 1080 px screen, the offset is 510.
        menuOffset = screenW - menuOffset;
        
        menu.setBehindOffset(menuOffset);
        
        menu.setFadeDegree(0.35f);
        
        menu.attachToActivity(this, 1);
        
        menu.setMenu(R.layout.menu_frame);
        // The menu_frame container comes from the layout that setMenu inflates, so the fragment
        // can be placed only after setMenu.
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.menu_frame, new ToolsFragment())
        .commit();
    }
    
	private void checkVersionUpdate() {
    	
        // The flag is set before the async call, so a second onCreate in the same process does not
        // start another check even if the first one is still running.
        if (nowCheckedVersionUpdate == false) {
            nowCheckedVersionUpdate = true;
            
            //SUS是否正在查询版本更新
            if (!SUS.isVersionUpdateStarted()) {
                
            	//SUS的查询版本号的异步接口函数，不会阻塞
            	SUS.AsyncStartVersionUpdate(this);
            }
        }
	}
	
	/**
	 * Asks the user to confirm exit; the positive button goes to CancelListener and the negative
	 * one to DismissListener.
	 */
	final void showConfirmDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage(R.string.str_ask_if_cancel);
		builder.setTitle(R.string.str_caption_dialog);
		builder.setPositiveButton(R.string.title_exit, new CancelListener(this));
		builder.setNegativeButton(R.string.title_cancel, new DismissListener(this));
		
		builder.create().show();
	}

	/**
	 * Each select method highlights one tab and resets the other three. Only the status tab passes
	 * 1 to menu.setTouchModeAbove, the same value set in setupSlidingMenu for the first page.
	 */
	public void selectStatusTab(){
		
    	statusTabLayout.setBackgroundResource(R.drawable.framenormalbutton);    	
    	eventTabLayout.setBackgroundResource(R.drawable.menun);
    	trendTabLayout.setBackgroundResource(R.drawable.menun);
    	aboutTabLayout.setBackgroundResource(R.drawable.menun);
    	
    	statusLabel.setTextColor(getResources().getColor(R.color.sectionTitleSelectText));
    	eventLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	trendLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	aboutLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	
		menu.setTouchModeAbove(1);
    }
    
    public void selectEventTab(){
    	
    	eventTabLayout.setBackgroundResource(R.drawable.framenormalbutton);    	
    	statusTabLayout.setBackgroundResource(R.drawable.menun);
    	trendTabLayout.setBackgroundResource(R.drawable.menun);
    	aboutTabLayout.setBackgroundResource(R.drawable.menun);
    	 	
    	statusLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	eventLabel.setTextColor(getResources().getColor(R.color.sectionTitleSelectText));
    	trendLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	aboutLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	
    	menu.setTouchModeAbove(2);
    }
    
    public void selectTrendTab(){
    	
    	trendTabLayout.setBackgroundResource(R.drawable.framenormalbutton);    	
    	eventTabLayout.setBackgroundResource(R.drawable.menun);
    	statusTabLayout.setBackgroundResource(R.drawable.menun);
    	aboutTabLayout.setBackgroundResource(R.drawable.menun);
    	
    	statusLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	eventLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	trendLabel.setTextColor(getResources().getColor(R.color.sectionTitleSelectText));
    	aboutLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	
    	menu.setTouchModeAbove(2);
    }
    
    public void selectAboutTab(){
    	
    	aboutTabLayout.setBackgroundResource(R.drawable.framenormalbutton);    	
    	eventTabLayout.setBackgroundResource(R.drawable.menun);
    	trendTabLayout.setBackgroundResource(R.drawable.menun);
    	statusTabLayout.setBackgroundResource(R.drawable.menun);
    	
    	statusLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	eventLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	trendLabel.setTextColor(getResources().getColor(R.color.sectionTitle));
    	aboutLabel.setTextColor(getResources().getColor(R.color.sectionTitleSelectText));
    	
    	menu.setTouchModeAbove(2);
    }
    
    /**
     * Three choices go to three listeners: not remind again, stop the service, and a
     * cancel-labelled button handled by RateAppListener.
     */
    public void showActiveDialog() {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.str_no_active);
        builder.setTitle(R.string.str_caption_dialog);

        builder.setNegativeButton(R.string.title_no_remind, new NoActiveDismissListener(this));
        
        builder.setNeutralButton(R.string.title_stop_service, new StopServiceListener(this));
        
        builder.setPositiveButton(R.string.title_cancel, new RateAppListener(this));
        
        builder.create().show();
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Called before super.onCreate and setContentView because window features must be
    	// requested before content is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        //当前版本首次启动时显示引导页
        String version = SignalGuardUtils.getAppVersion(this);
        
        String installFlag = readFirstInstall(version);
        
        // A missing flag means this version has not launched before; saving RUNNING before the
        // guide starts makes later launches of the same version skip it.
        if (installFlag == null) {
        	
        	saveFirstInstall(version, "RUNNING");
        	
        	Intent intent = new Intent();
            // Added because the Intent is started as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setClass(this, MyGuideActivity.class);

            startActivity(intent);

		} 
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	
        	String fixRootFlag = SignalGuardUtils.loadVarRecord(this, "IknowNoRemind_FixRoot");
        	
        	// The root dialog appears unless the stored IknowNoRemind_FixRoot value is 1; a null
        	// or empty value also shows it.
        	if(fixRootFlag == null || "".equals(fixRootFlag) || 
        			(Integer.parseInt(fixRootFlag) != 1)){
        		
                // showRootDialog receives 1 when config.isRooted() is true and 0 otherwise.
                if (config.isRooted() == true) {
                	
                    config.showRootDialog(this, 1);
                    
                }else{
                	
                	config.showRootDialog(this, 0);
                }
        	}
        }
        
        if (true == config.isOtherFcReached(this)) {
        	
        	String noActiveFlag = SignalGuardUtils.loadVarRecord(this, "IknowNoActive");
        	
        	// Same rule for IknowNoActive: only a stored 1 suppresses showActiveDialog.
        	if (noActiveFlag == null || "".equals(noActiveFlag) || 
        			(Integer.parseInt(noActiveFlag) != 1)) {
        		
        		showActiveDialog();	
			}
        }
        
        // The feedback agent is created and synced on every onCreate.
        agent = new FeedbackAgent(this);
        agent.sync();
        
        // Order matters: the menu must exist before setupViewPager, whose selectStatusTab calls
        // menu.setTouchModeAbove. bindViews must run before setupIndicator (uses imageContainer) and before
        // setupViewPager (uses the tab layouts and labels).
        setupSlidingMenu();
        
        bindViews();
        
        setupIndicator();
        
        setupViewPager();
        
        // Runs after bindViews, which set bottomLayout.
        SignalGuardUtils.scaleTextSizes(this, bottomLayout);
        
        checkVersionUpdate();
        
        // Gives EasyTracker a context before onStart calls activityStart.
        EasyTracker.getInstance().setContext(this);
    }
    
    @Override 
    protected void onDestroy() { 

       // Removes any pending post of runnable so NetworkCheckTask does not run against a destroyed
       // activity.
       handler.removeCallbacks(runnable);
       // Ends the Timer's thread; a ResetFlagTask it drops would have cleared the Back flags.
       timer.cancel();
       // Reset here because the flags are static; otherwise a new instance could start with a
       // pending Back press.
       exitPressed = exitTimerScheduled = false;

       // Ends the SUS session begun in checkVersionUpdate.
       SUS.finish();
       
       super.onDestroy(); 
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			   
			// An open sliding menu takes Back first: it is closed and the key is consumed, and the
			// exit flags are left alone.
			if(menu.isMenuShowing()){
				
				menu.showContent();
				
				return true;
			}
		   
			// The first Back shows the toast and schedules a ResetFlagTask 2000 ms later. A Back while
			// exitPressed is still true ends the process.
			if (exitPressed.booleanValue() == false) {
				
				exitPressed = true;
				
				Toast.makeText(this, "Press again to exit the program", 
						Toast.LENGTH_SHORT).show();
				if (exitTimerScheduled.booleanValue() == false) {

					exitTimerScheduled = true;
					// Later Back presses within the 2000 ms find exitPressed true and reach the
					// exit branch.
					timer.schedule(new ResetFlagTask(this), 2000);

				}
			} else {
				finish();
				// finish alone would leave the process and the static flags alive; System.exit
				// ends the process at once.
				System.exit(0);
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			
			// callOnClick exists only from API 15, so it is guarded by the SDK check.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				
				menuButton.callOnClick();			
			}
			
			menuButton.performClick();
		}
		
		// Back on its first press, Menu, and all other keys return false, reporting the event as
		// not consumed.
		return false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
	}
	
	@Override
	public void onStart() {
	    super.onStart();	 
	    // Paired with activityStop in onStop so analytics sees the activity's visible span.
	    EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();    
	    EasyTracker.getInstance().activityStop(this);
	}
}
