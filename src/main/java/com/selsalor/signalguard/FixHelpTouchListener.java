/*
 * Help shortcut on a Setting_activity view that opens, through openSettingHelp, the same help as
 * BootHelpTouchListener.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class FixHelpTouchListener implements View.OnTouchListener {
    final Setting_activity activity;

    FixHelpTouchListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN, so help opens on first touch. Returning false lets the view
        // still handle the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.openSettingHelp();
                break;
        }
        return false;
    }
}
