/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves:
 * there is no feedback server here; the messages stay on the device (see ConversationActivity).
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	/** Would fetch replies from the feedback server; there is none, so it does nothing. */
	public void sync() {
	}
}
