/*
 * Help shortcut for Celltower_list_activity. On the first press it joins the help_website_url
 * string, "~" and the page name, and passes the result with the activity to
 * SignalGuardUtils.startHelpActivity. The string is read at each touch, so it follows the current
 * resources.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class CelltowerHelpTouchListener implements View.OnTouchListener {
    final Celltower_list_activity activity;

    CelltowerHelpTouchListener(Celltower_list_activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN, so help opens on press rather than release. Returning false
            // lets other handlers still see the event.
            case MotionEvent.ACTION_DOWN:
                // The help page name follows "~" after the base help URL.
                SignalGuardUtils.startHelpActivity(this.activity, new StringBuilder(String.valueOf(this.activity.getString(R.string.help_website_url))).append("~").append("CellTowerLocking.html").toString());
                break;
        }
        return false;
    }
}
