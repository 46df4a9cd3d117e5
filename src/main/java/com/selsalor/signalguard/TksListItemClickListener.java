/*
 * Item click handler that fills the str_tks_new_fc format string with the name at the clicked
 * position and shows the result as a short toast.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class TksListItemClickListener implements AdapterView.OnItemClickListener {
	final Tks_list_activity activity;

	TksListItemClickListener(Tks_list_activity tkslistactivity) {
		activity = tkslistactivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String message = activity.getResources().getString(R.string.str_tks_new_fc);
		// The row position indexes names directly, so names must be in the same order as the list
		// rows.
		message = String.format(message, activity.names[position]);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
