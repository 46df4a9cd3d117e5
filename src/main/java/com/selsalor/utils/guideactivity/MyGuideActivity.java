/*
 * Runs a paged guide screen. MyScrollLayout holds the pages, and a row of ImageViews marks the
 * current page by disabling its indicator. Swipes reach onPageSelected and indicator taps reach
 * onClick; both go through updateIndicator, so currentPage and the indicator row stay in step. A
 * notice dialog appears once for each key built from SignalGuardUtils.getAppVersion plus "Guide".
 * onPageSelected shows the skip button on page index 3 and hides it on the other pages.
 */
package com.selsalor.utils.guideactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.signalguard.R;

public class MyGuideActivity extends Activity implements View.OnClickListener,
		OnPageSelectedListener {
	private MyScrollLayout scrollLayout;
	private ImageView[] indicators;
	private Button skipButton;
	private int currentPage;
	private int pageCount;
	SignalGuardUtils store = new SignalGuardUtils();

	private String readFlag(String fileName) {
		return store.getSharedString(this, "FIRSTINSTALLFILE",
				fileName);
	}

	private void writeFlag(String fileName, String versionName) {
		store.putStringPref(this, "FIRSTINSTALLFILE", fileName,
				versionName);
	}

	/**
	 * 初始化界面
	 */
	private void initPages() {
		// 绑定layout中滚屏组件MyScrollLayout
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		// 取得layout中页数指示图片LinearLayout
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
		// 取得页数
		pageCount = scrollLayout.getChildCount();
		// initial page indicator instance
		indicators = new ImageView[pageCount];
		// 遍历存放对象图片指示对象数组
		for (int i = 0; i < pageCount; i++) {
			// Indicator i must be the i-th child of the llayout row and an ImageView; the tag i is
			// read back as the page number in onClick.
			indicators[i] = (ImageView) linearLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}
		currentPage = 0;
		// Page 0 starts marked by being the one disabled indicator.
		indicators[currentPage].setEnabled(false);
		scrollLayout.setOnPageChangeListener(this);
		Log.v("@@@@@@", "this is in  SwitchViewDemoActivity init()");

	}

	/**
	 * 更新当前页面指示
	 */
	private void updateIndicator(int position) {
		// Positions outside the page range, and the page already marked, are ignored; with 4
		// pages, -1 and 4 do nothing.
		if (position < 0 || position > pageCount - 1
				|| currentPage == position) {
			return;
		}
		indicators[currentPage].setEnabled(true);
		indicators[position].setEnabled(false);
		currentPage = position;
	}

	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyGuideActivity.this);
		builder.setMessage(R.string.guide_alert_message);
		builder.setTitle(R.string.alert_title);
		builder.setNegativeButton(R.string.alert_ok, new DismissClickListener(this));
		builder.create().show();
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 3) {
			skipButton.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.INVISIBLE);
		}
		updateIndicator(position);
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// scrollToPage reports the same position back through onPageSelected, where
		// updateIndicator returns early because currentPage already matches.
		updateIndicator(position);
		scrollLayout.scrollToPage(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);
		String fileName = SignalGuardUtils.getAppVersion(MyGuideActivity.this) + "Guide";
		// A null flag means nothing has been stored under this version's key. Writing the flag
		// before showing the dialog limits the dialog to one showing per key.
		if (readFlag(fileName) == null) {
			writeFlag(fileName, "RUNNING");
			showNoticeDialog();
		}

		initPages();
		skipButton = (Button) findViewById(R.id.skip_button);
		skipButton.setOnClickListener(new FinishClickListener(this));
		Log.v("@@@@@@", "this is in  SwitchViewDemoActivity onClick()");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
