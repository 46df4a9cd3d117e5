/*
 * Starts MyGuideActivity on click, building the intent from the About_activity root view's context
 * with a new-task flag and launching it through that activity.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.view.View;

import com.selsalor.utils.guideactivity.MyGuideActivity;

class GuideClickListener implements View.OnClickListener {
    final About_activity activity;

    GuideClickListener(About_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this.activity.rootView.getContext(), MyGuideActivity.class);
        this.activity.startActivity(intent);
    }
}
