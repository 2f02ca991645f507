/*
 * Holds the application Context in a static field once the app starts, so static helpers can read
 * preferences and show toasts without a Context argument. Every helper needs onCreate to have run
 * first. Preferences live in one private SharedPreferences file. Refresh times use prefixed keys:
 * key order is stored as last_refresh_time_order.
 */
package cn.evranor.fruitseller.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.evranor.fruitseller.util.StringUtils;

public class BaseApplication extends Application {

	private static final String PREF_NAME = "fruitseller.pref";
	private static final String LAST_REFRESH_TIME = "last_refresh_time_";
	/**
	 * 没有记录时返回很早的时间，第一次检查就会刷新
	 */
	private static final String NEVER_REFRESHED = "2000-01-01 00:00:00";

	private static Context _context;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
	}

	public static Context getContext() {
		return _context;
	}

	public static SharedPreferences getPreferences() {
		return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void set(String key, boolean value) {
		// commit writes synchronously and returns only after the value is saved.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static boolean get(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putToLastRefreshTime(String key, String value) {
		getPreferences().edit().putString(LAST_REFRESH_TIME + key, value).commit();
	}

	public static String getLastRefreshTime(String key) {
		// A missing key returns NEVER_REFRESHED, so a time comparison treats it as stale.
		return getPreferences().getString(LAST_REFRESH_TIME + key, NEVER_REFRESHED);
	}

	public static void showToast(int resId) {
		showToast(_context.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showToast(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}

	public static void showToastShort(int resId) {
		showToast(_context.getString(resId), Toast.LENGTH_SHORT);
	}

	private static void showToast(String msg, int duration) {
		// 服务器消息可能为空，空消息不提示
		if (!StringUtils.isEmpty(msg)) {
			Toast.makeText(_context, msg, duration).show();
		}
	}
}
