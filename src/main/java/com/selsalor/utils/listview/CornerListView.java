/*
 * ListView that measures itself to the full height of all its rows and logs touch interceptions
 * without changing them.
 */
package com.selsalor.utils.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CornerListView extends ListView {
	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 引用填补布局的高度
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
		// An AT_MOST bound this large lets ListView add up every row's height, so the list is as
		// tall as its content and does not scroll on its own.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v("test11", "action_down");
			break;
		case MotionEvent.ACTION_UP:
			Log.v("test11", "action_up");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.v("test11", "ACTION_CANCEL");
			break;
		default:
			break;
		}
		// Only logs; the intercept decision stays with ListView.
		return super.onInterceptTouchEvent(ev);
	}

}
