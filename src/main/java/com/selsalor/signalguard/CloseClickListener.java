/*
 * Click handler that finishes the Celltower_list_activity it was built with, closing that screen.
 */
package com.selsalor.signalguard;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final Celltower_list_activity activity;

    CloseClickListener(Celltower_list_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
