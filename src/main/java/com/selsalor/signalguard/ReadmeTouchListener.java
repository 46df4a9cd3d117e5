/*
 * Opens the help activity on the readme page when a touch starts, using help_url, a tilde and
 * readme.html as the address.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class ReadmeTouchListener implements View.OnTouchListener {
    final Setting_activity_new activity;

    ReadmeTouchListener(Setting_activity_new activity_in) {
        this.activity = activity_in;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SignalGuardUtils.startHelpActivity(activity, new StringBuilder(String.valueOf(activity.getString(R.string.help_url))).append("~").append("readme.html").toString());
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
