/*
 * Horizontal pager that sizes each child to the layout and places the children side by side,
 * scrolling by whole page widths. A drag moves the content directly. On release, the velocity
 * picks the previous page, the next page or the nearest page, and scrollToPage starts a Scroller
 * animation that computeScroll advances each frame. Each page change is reported to the registered
 * OnPageSelectedListener.
 */
package com.selsalor.utils.guideactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 自定义的ViewGroup,用于放置页面上显示的view
 */

public class MyScrollLayout extends ViewGroup {
	private Scroller scroller;

	private OnPageSelectedListener pageListener;
	private int currentPage;

	/**
	 * 这个代表着第几个页面是首页
	 */
	private int startPage = 0;

	private VelocityTracker velocityTracker;

	private float lastX;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 为ScrollLayout中的每一个子元素测量大小
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page aligned after a size change: page 2 at width 1080 sits at scrollX
		// 2160.
		scrollTo(currentPage * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int childLeft = 0;
			int childCount = this.getChildCount();

			// Page i starts at i times the page width; GONE children take no space.
			for (int i = 0; i < childCount; i++) {
				final View childView = this.getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());

					childLeft += childWidth;
				}
			}
		}

	}

	public MyScrollLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		currentPage = startPage;
		scroller = new Scroller(context);
	}

	/**
	 * 判断能否继续滚动：已到第一页或最后一页边界时不能再向外滚动
	 */
	private boolean canScroll(int dx) {
		// With 4 pages of width 1080, scrollX may move only within 0 to 3240.
		if ((getScrollX() <= 0 && dx < 0)
				|| (getScrollX() >= (getChildCount() - 1) * getWidth() && dx > 0)) {
			return false;
		} else {
			return true;
		}
	}

	public void snapToNearestPage() {
		int width = getWidth();

		int scrollX = this.getScrollX();

		// Adding half a width rounds to the nearest page: at width 1080, scrollX 1700 gives 2240 /
		// 1080 = page 2, and 1500 gives page 1.
		int newX = scrollX + width / 2;
		this.scrollToPage(newX / width);

	}

	/**
	 * 根据指定的页数转到相应的页面
	 * 
	 * @param page
	 *            页数
	 */
	public void scrollToPage(int page) {
		// Clamps to the valid range; the listener is called only when the scroll position actually
		// has to move.
		int newPage = Math.max(0, Math.min(page, getChildCount() - 1));
		if (this.getScrollX() != getWidth() * newPage) {
			int delta = getWidth() * newPage - getScrollX();
			// The duration is 2 ms per pixel, so a full 1080-pixel page takes 2160 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentPage = newPage;
			invalidate();
			if (pageListener != null) {
				pageListener.onPageSelected(currentPage);
			}
		}
	}

	/**
	 * 设置页面改变监听器
	 * 
	 * @param pageListener
	 */
	public void setOnPageChangeListener(OnPageSelectedListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 设计页面滚动
	 */
	@Override
	public void computeScroll() {
		// Called during drawing; each step moves to the scroller's current offset and requests
		// another pass until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}

	}

	/**
	 * 处理触摸事件
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.i("", "onTouchEvent  ACTION_DOWN");
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			if (!scroller.isFinished()) {
				// A touch during an animation stops it, so the finger takes over from the current
				// offset.
				scroller.abortAnimation();
			}
			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:

			// Positive when the finger moves left, which scrolls toward later pages; lastX
			// advances only when the move is applied.
			int deltaX = (int) (lastX - x);
			// 可以滚动
			if (canScroll(deltaX)) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);

				}
				lastX = x;
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null && action == MotionEvent.ACTION_UP) {
				velocityTracker.addMovement(event);
				// Velocity is in pixels per second; a cancelled gesture keeps 0 and so snaps to
				// the nearest page.
				velocityTracker.computeCurrentVelocity(1000);
				// 根据速度作为参考
				velocityX = (int) velocityTracker.getXVelocity();

			}
			// A rightward fling faster than 600 px/s goes back a page and a leftward one goes
			// forward, each only if that page exists.
			if (velocityX > 600 && currentPage > 0) {
				// 拖动速度增加，向后滚动一页
				scrollToPage(currentPage - 1);
			} else if (velocityX < -600 && currentPage < getChildCount() - 1) {
				// 拖动速度增加，向前滚动一页
				scrollToPage(currentPage + 1);
			} else {
				// 拖到中间
				snapToNearestPage();
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

			break;
		}

		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

}
