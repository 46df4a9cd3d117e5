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
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		String str = activity.getResources().getString(R.string.str_tks_new_fc);
		// The click position indexes names directly, so names must follow the adapter's order and
		// length.
		str = String.format(str, activity.names[i]);
		Toast toast = Toast.makeText(activity, str, 0);
		toast.show();
	}
}
