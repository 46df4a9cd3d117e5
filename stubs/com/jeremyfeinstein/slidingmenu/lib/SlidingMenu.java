// Small replacement for the SlidingMenu library (jfeinstein10): a left side menu behind the
// activity's content. Showing the menu makes it visible and moves the content aside; no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;	// holds the menu
	private final FrameLayout above;	// holds the activity's content
	private final View shadow;			// drawn along the content's left edge
	private final ColorDrawable fade = new ColorDrawable(Color.BLACK);
	private final int touchSlop;

	private int touchMode = TOUCHMODE_FULLSCREEN;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private float fadeDegree = 0;
	private boolean menuShowing = false;

	private float downX, downY;
	private boolean dragging = false;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		behind = new FrameLayout(context);
		behind.setForeground(fade);
		above = new FrameLayout(context);
		shadow = new View(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		setContentOffset(0);
	}

	// 1: a swipe anywhere on the content may open the menu; 2: it may not.
	public void setTouchModeAbove(int mode) {
		// In the library, mode 0 (TOUCHMODE_MARGIN) lets a swipe from the content's left margin
		// open the menu. Here mode 0 acts like mode 2, so a closed menu never opens by touch.
		touchMode = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		shadow.getLayoutParams().width = shadowWidth;
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	// The menu is as wide as this view less offset pixels.
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	// How dark the menu is while it is half way out (0 none, 1 black); a shown menu is not darkened.
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void showMenu() {
		menuShowing = true;
		setContentOffset(menuWidth());
	}

	public void showContent() {
		menuShowing = false;
		setContentOffset(0);
	}

	public void setMenu(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	// Moves the activity's content into this view and puts this view where the content was.
	public void attachToActivity(Activity activity, int slideStyle) {
		// The library also accepts 0 (SLIDING_WINDOW), which slides the whole window including the
		// action bar. This stub throws for that value.
		if (slideStyle != SLIDING_CONTENT) {
			throw new IllegalArgumentException("only slideStyle 1 (slide the content) is supported");
		}
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		above.addView(content);
		// The content gets the window background so the menu does not show through it.
		TypedArray attrs = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		above.setBackgroundResource(attrs.getResourceId(0, 0));
		attrs.recycle();
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	// Places the content offset pixels to the right, with the menu showing in the space left.
	private void setContentOffset(float offset) {
		above.setTranslationX(offset);
		shadow.setTranslationX(offset - shadowWidth);
		shadow.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		int width = menuWidth();
		float closed = width > 0 ? 1 - offset / width : 1;
		fade.setAlpha((int) (255 * fadeDegree * closed));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		behind.getLayoutParams().width = Math.max(0, width - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!dragging) {
			setContentOffset(menuShowing ? menuWidth() : 0);
		}
	}

	// While the menu shows, touches on the content are taken (a tap closes the menu); otherwise a
	// drag towards the menu's closed or open side is taken, opening only in full screen mode.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return menuShowing && downX >= menuWidth();
		case MotionEvent.ACTION_MOVE:
			if (!menuShowing && touchMode != TOUCHMODE_FULLSCREEN) {
				return false;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (menuShowing ? dx < 0 : dx > 0)) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return menuShowing || touchMode == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float start = menuShowing ? menuWidth() : 0;
				setContentOffset(Math.max(0, Math.min(menuWidth(), start + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a drag the menu opens if the content is more than half way out; a tap on the
			// content closes it.
			boolean open;
			if (dragging) {
				open = above.getTranslationX() > menuWidth() / 2;
			} else {
				open = menuShowing && downX < menuWidth();
			}
			dragging = false;
			if (open) {
				showMenu();
			} else {
				showContent();
			}
			return true;
		}
		return true;
	}
}
