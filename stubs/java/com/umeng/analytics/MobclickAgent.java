/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves:
 * there is no analytics service here, so it does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}
}
