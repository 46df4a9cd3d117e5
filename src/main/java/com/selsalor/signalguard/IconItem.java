/*
 * Holds one tools-list row: the title text and the drawable resource id that IconItemAdapter
 * shows.
 */
package com.selsalor.signalguard;

class IconItem {
	final ToolsFragment owner;
	public String title;
	public int iconRes;

	public IconItem(ToolsFragment owner, String text, int iconRes) {
		this.owner = owner;

		title = text;
		this.iconRes = iconRes;
	}
}
