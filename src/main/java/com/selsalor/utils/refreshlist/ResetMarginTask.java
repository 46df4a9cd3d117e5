/*
 * Slides the header up by 20 pixels every 10 ms on a background thread until the next step would
 * pass hiddenMargin, then sets exactly hiddenMargin and DONE on the UI thread. From margin 0 with
 * a 150-pixel header, it publishes -20 through -140, then sets -150.
 */
package com.selsalor.utils.refreshlist;

import android.os.AsyncTask;

class ResetMarginTask extends AsyncTask<Void, Integer, Integer> {

	final RefreshLayout layout;

	ResetMarginTask(RefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int topMargin = layout.headerParams.topMargin;
		int delta = 20;
		while (true) {
			topMargin += -delta;
			if (topMargin > layout.hiddenMargin) {
				publishProgress(topMargin);
				layout.sleepQuietly(10);
			} else {
				break;
			}
		}
		return layout.hiddenMargin;
	}

	@Override
	protected void onProgressUpdate(Integer... top) {
		layout.headerParams.topMargin = top[0];
		layout.headerView.setLayoutParams(layout.headerParams);
	}

	@Override
	protected void onPostExecute(Integer result) {
		layout.headerParams.topMargin = result;
		layout.headerView.setLayoutParams(layout.headerParams);
		layout.state = RefreshLayout.DONE;
	}

}
