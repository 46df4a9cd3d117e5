/*
 * Caches a row's icon and title views so TextListAdapter can reuse rows.
 */
package com.selsalor.utils.listview;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView title;

	ViewHolder() {
	}
}
