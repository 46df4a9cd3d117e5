// Stand-in for the Umeng feedback agent: sends nothing and opens no feedback screen.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	/**
	 * Does nothing, while Umeng's sync fetches new replies to the user's feedback.
	 */
	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
