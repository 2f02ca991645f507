/*
 * Reads device and package details through BaseApplication's context: a device id with ANDROID_ID
 * as fallback, the app's version name, and manifest meta-data values. Lookups that fail fall back
 * to "" or null.
 */
package cn.evranor.fruitseller.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.evranor.fruitseller.base.BaseApplication;

public class TDevice {

	/**
	 * 设备号；取不到时（无权限或无电话模块）用ANDROID_ID代替
	 */
	public static String getIMEI() {
		Context context = BaseApplication.getContext();
		String imei = null;
		try {
			// Any exception here, such as a missing permission, leaves imei null.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			TLog.log("TDevice", "getDeviceId: " + e.getMessage());
		}
		// Blank ids such as "" are replaced by ANDROID_ID as well.
		if (StringUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getVersionName() {
		Context context = BaseApplication.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 读取manifest中application下的meta-data
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			// metaData is null when the application declares no meta-data, and the resulting
			// exception returns null, as does a missing key.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(metaKey);
		} catch (Exception e) {
			return null;
		}
	}
}
