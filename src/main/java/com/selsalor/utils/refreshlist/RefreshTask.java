/*
 * Slides the header up to margin 0 in 20-pixel steps every 10 ms on a background thread, then sets
 * REFRESHING, publishes 0 and calls the listener on that thread. From margin 75 it publishes 55,
 * 35, 15, then 0.
 */
package com.selsalor.utils.refreshlist;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Integer, Void> {

    final RefreshLayout layout;

    RefreshTask(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int topMargin = layout.headerParams.topMargin;
        int delta = 20;
        while (true) {
            topMargin += -delta;
            if (topMargin > 0) {
                publishProgress(topMargin);
                layout.sleepQuietly(10);
            } else {
                break;
            }
        }
        layout.state = RefreshLayout.REFRESHING;

        publishProgress(0);

        if (layout.refreshListener != null) {
            layout.refreshListener.onRefresh();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... top) {
        // Once state is REFRESHING, this switches the header to the progress bar.
        layout.updateHeaderView();
        layout.headerParams.topMargin = top[0];
        layout.headerView.setLayoutParams(layout.headerParams);
    }
}
