/*
 * Receives the zero-based index of the page MyScrollLayout has started scrolling to.
 */
package com.selsalor.utils.guideactivity;

/**
 * 引导页面页数改变监听接口
 *
 */
public interface OnPageSelectedListener {
	public void onPageSelected(int position);
}
