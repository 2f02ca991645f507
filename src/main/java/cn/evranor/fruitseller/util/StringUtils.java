/*
 * Small string helpers: a blank check, lenient int parsing, and timestamps in the "yyyy-MM-dd
 * HH:mm:ss" pattern, written and read with the same format.
 */
package cn.evranor.fruitseller.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 转换失败时返回0
	 */
	public static int toInt(String str) {
		try {
			// trim lets " 12 " parse as 12; a null string throws inside the try and also gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getCurTimeStr() {
		// A new formatter is made per call, so no SimpleDateFormat, which is not thread-safe, is
		// shared; it uses the default time zone.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/**
	 * date2 - date1 的秒数，解析失败时返回0
	 */
	public static long calDateDifferent(String date1, String date2) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			// For example, 10:00:00 and 10:01:30 on the same day give 90, and an earlier date2
			// gives a negative value.
			return (format.parse(date2).getTime() - format.parse(date1).getTime()) / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 拼接成一个字符串，如 "5 个 大果" 拆分后显示为 "5个大果"
	 */
	public static String arrayToString(String[] parts) {
		StringBuilder sb = new StringBuilder();
		// No separators are added, and a null element appends the text "null".
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
