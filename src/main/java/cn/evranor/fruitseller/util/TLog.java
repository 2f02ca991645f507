/*
 * Writes debug-level log entries under a default app tag or a given tag; String.valueOf turns a
 * null message into the text "null".
 */
package cn.evranor.fruitseller.util;

import android.util.Log;

public class TLog {

	public static final String LOG_TAG = "fruitseller";

	public static void log(String msg) {
		log(LOG_TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
