/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves:
 * no push can arrive here, so starting the service does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static boolean isPushEnabled(Context context) {
		return true;
	}

	/** Returns at once; apiKey may be null. */
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
