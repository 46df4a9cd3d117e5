/*
 * Adds a pull-to-refresh header above a ListView. The header is child 0, hidden by a negative top
 * margin, and the ListView must be child 1. Touches on the list pass through onTouch, which lets
 * the header follow a downward drag only while the list is at its top, moving state between PULL
 * and RELEASE. Releasing in RELEASE starts RefreshTask, which sets REFRESHING and calls the
 * listener. Releasing in PULL, or calling finishRefresh, starts ResetMarginTask, which slides the
 * header back and sets DONE. The last refresh time is stored per key in default shared preferences
 * and shown as a relative time.
 */
package com.selsalor.utils.refreshlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.selsalor.signalguard.R;

public class RefreshLayout extends LinearLayout implements View.OnTouchListener {

	private SharedPreferences prefs;
	final static int PULL = 0;
	final static int RELEASE = 1;
	final static int REFRESHING = 2;
	final static int DONE = 3;
	View headerView;
	/**
	 * Negative header height, set on first layout; a top margin at this value hides the header
	 * fully.
	 */
	int hiddenMargin;

	ViewGroup.MarginLayoutParams headerParams;
	OnRefreshListener refreshListener;
	int state = DONE;
	/**
	 * The state the header views last showed; updateHeaderView redraws only when state differs
	 * from it.
	 */
	private int lastState = state;
	private ProgressBar progressBar;
	private ImageView arrowView;
	private TextView titleView;
	private TextView timeView;
	private long lastUpdateTime;
	private ListView listView;
	private int touchSlop;
	/**
	 * Suffix of the preference key for the last update time; stays -1 until setOnRefreshListener
	 * supplies a key.
	 */
	private int refreshKey = -1;
	private boolean initialized;
	private boolean canPull;
	private float downY;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		headerView = LayoutInflater.from(context).inflate(R.layout.head_layout, null, true);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);

		arrowView = (ImageView) headerView.findViewById(R.id.arrow_view);
		titleView = (TextView) headerView.findViewById(R.id.title_view);
		timeView = (TextView) headerView.findViewById(R.id.time_view);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		updateTimeText();

		setOrientation(LinearLayout.VERTICAL);
		addView(headerView, 0);
	}

	/**
	 * Paces the background slide animations; an interrupt is printed and cuts the wait short.
	 */
	void sleepQuietly(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void updatePullState(MotionEvent event) {

		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			// 列表已滚动到顶部时才允许下拉
			if (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
				// downY is taken only on the event that first allows pulling, so the drag distance
				// counts from the point where the list reached its top.
				if (!canPull) {
					downY = event.getRawY();
				}
				canPull = true;
			} else {
				// Leaving the top hides any partly shown header at once.
				if (headerParams.topMargin != hiddenMargin) {
					headerParams.topMargin = hiddenMargin;
					headerView.setLayoutParams(headerParams);
				}
				canPull = false;
			}
		} else {
			// 列表为空时也允许下拉
			canPull = true;
		}
	}

	/**
	 * 根据状态更新头部显示
	 */
	final void updateHeaderView() {
		// Nothing changes while state matches lastState, which onTouch updates after each call;
		// DONE has no branch and only refreshes the time text.
		if (lastState != state) {
			if (state == PULL) {
				titleView.setText(getResources().getString(R.string.refresh_layout_pull));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				animateArrow();
			} else if (state == RELEASE) {
				titleView.setText(getResources().getString(R.string.refresh_layout_release));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				animateArrow();
			} else if (state == REFRESHING) {
				titleView.setText(getResources().getString(R.string.refresh_layout_refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
			}
			updateTimeText();
		}
	}

	private void animateArrow() {
		// 根据当前状态旋转箭头
		float fromDegrees = 180, toDegrees = 0;
		float pivotX = arrowView.getWidth() / 2f;
		float pivotY = arrowView.getHeight() / 2f;
		// PULL turns the arrow from 180 to 360 degrees and RELEASE from 0 to 180, while other
		// states stay at 0; fill-after keeps the final angle after the 100 ms run.
		if (state == PULL) {
			toDegrees = 360;
		} else if (state == RELEASE) {
			fromDegrees = 0;
			toDegrees = 180;
		} else {
			fromDegrees = 0;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

	private void updateTimeText() {
		lastUpdateTime = prefs.getLong("updated_at" + refreshKey, -1);
		String timeText = null;
		long delta = System.currentTimeMillis() - lastUpdateTime;
		if (lastUpdateTime == -1) {
			timeText = getResources().getString(R.string.refresh_layout_never_update);
		} else if (delta < 0) {
			timeText = getResources().getString(R.string.refresh_layout_time_error);
		} else if (delta < 3 * 1000) {
			timeText = getResources().getString(R.string.refresh_layout_just_now);
		} else if (delta < 60 * 1000) {
			timeText = String.format(
					getResources().getString(R.string.refresh_layout_time_before),
					((delta / 1000) + getResources().getString(R.string.refresh_layout_second)));
		} else if (delta < 60 * 60 * 1000) {
			timeText = String.format(
					getResources().getString(R.string.refresh_layout_time_before),
					((delta / (60 * 1000)) + getResources().getString(R.string.refresh_layout_minute)));
		} else if (delta < 24 * 60 * 60 * 1000) {
			timeText = String.format(
					getResources().getString(R.string.refresh_layout_time_before),
					((delta / (60 * 60 * 1000)) + getResources().getString(R.string.refresh_layout_hour)));
		} else if (delta < 30L * 24 * 60 * 60 * 1000) {
			timeText = String.format(
					getResources().getString(R.string.refresh_layout_time_before),
					((delta / (24 * 60 * 60 * 1000)) + getResources().getString(R.string.refresh_layout_day)));
		} else if (delta < 12L * 30 * 24 * 60 * 60 * 1000) {
			timeText = String.format(
					getResources().getString(R.string.refresh_layout_time_before),
					((delta / (30L * 24 * 60 * 60 * 1000)) + getResources().getString(R.string.refresh_layout_month)));
		} else {
			timeText = String.format(
					getResources().getString(R.string.refresh_layout_time_before),
					((delta / (12L * 30 * 24 * 60 * 60 * 1000)) + getResources().getString(R.string.refresh_layout_year)));
		}
		timeView.setText(timeText);
	}

	public void finishRefresh() {
		state = DONE;
		// commit stores the time before the slide starts, so the next header update under this key
		// measures from now.
		prefs.edit().putLong("updated_at" + refreshKey, System.currentTimeMillis()).commit();

		new ResetMarginTask(this).execute();
	}

	public void setOnRefreshListener(OnRefreshListener listener, int key) {
		refreshListener = listener;
		// Separate keys let several refresh lists each keep their own stored update time.
		refreshKey = key;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first layout that changes size, because the header's height is only
		// known after layout.
		if (changed && !initialized) {
			hiddenMargin = -headerView.getHeight();
			headerParams = (MarginLayoutParams) headerView.getLayoutParams();
			headerParams.topMargin = hiddenMargin;
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			initialized = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		updatePullState(event);
		if (canPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Drag distance in screen coordinates; moves below the touch slop, including every
				// upward move, are left to the list.
				int deltaY = (int) (event.getRawY() - downY);
				if (deltaY <= 0 && headerParams.topMargin <= hiddenMargin || deltaY < touchSlop) {
					return consumed;
				}
				if (state != REFRESHING) {
					// The state comes from the margin before this move's update, so it switches to
					// RELEASE on the move after the header is fully shown.
					if (headerParams.topMargin > 0) {
						state = RELEASE;
					} else {
						state = PULL;
					}
					// The header follows at half the finger's distance: with a 150-pixel header, a
					// 400-pixel drag gives margin 200 - 150 = 50.
					headerParams.topMargin = (deltaY / 2) + hiddenMargin;
					headerView.setLayoutParams(headerParams);
				}
				break;
			default:
				// Up, cancel and other actions end the drag; in REFRESHING or DONE no task starts.
				if (state == RELEASE) {
					new RefreshTask(this).execute();
				} else if (state == PULL) {
					new ResetMarginTask(this).execute();
				}
				break;
			}
			// Consuming the event while the header is dragged stops the list from scrolling or
			// showing a pressed row at the same time.
			if (state == RELEASE || state == PULL) {
				updateHeaderView();
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				lastState = state;
				consumed = true;
			}
		}
		return consumed;
	}
}
