/*
 * Click handler that builds a FeedbackAgent from the About screen's root view context, stores it
 * on the activity, and opens its feedback screen.
 */
package com.selsalor.signalguard;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

class AboutFeedbackOnClick implements View.OnClickListener {
	final About_activity activity;

	AboutFeedbackOnClick(About_activity aboutactivity) {
		activity = aboutactivity;
	}

	@Override
	public void onClick(View view) {
		activity.feedbackAgent = new FeedbackAgent(activity.rootView.getContext());
		activity.feedbackAgent.startFeedbackActivity();
	}
}
