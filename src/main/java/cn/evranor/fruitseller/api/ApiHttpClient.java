/*
 * Static wrapper around one shared AsyncHttpClient that builds absolute URLs from a base address,
 * attaches a Cookie header and sends logged POST requests. setHttpClient must be called before
 * setCookie or post, because both use the static client directly.
 */
package cn.evranor.fruitseller.api;

import android.content.Context;

import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TLog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.cookie.Cookie;

public class ApiHttpClient {

	/**
	 * 服务器地址，以/结尾
	 */
	public static String API_URL = "http://localhost:8088/";

	private static AsyncHttpClient client;

	public static void setHttpClient(AsyncHttpClient c) {
		client = c;
	}

	/**
	 * 保存的cookie，格式 name=value;
	 */
	public static String getCookie(Context context) {
		StringBuilder sb = new StringBuilder();
		// Each stored cookie becomes name=value; so cookies a=1 and b=2 give a=1;b=2; with a
		// trailing semicolon, and no cookies give an empty string.
		for (Cookie cookie : new PersistentCookieStore(context).getCookies()) {
			sb.append(cookie.getName()).append('=').append(cookie.getValue()).append(';');
		}
		return sb.toString();
	}

	public static void setCookie(String cookie) {
		// When StringUtils reports the value as empty, no header is added.
		if (!StringUtils.isEmpty(cookie)) {
			client.addHeader("Cookie", cookie);
		}
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		// Plain concatenation: partUrl a/b is appended straight after the base address, which
		// relies on the base ending in a slash.
		return API_URL + partUrl;
	}

	/**
	 * 上传图片的地址；结果会被当作String.format的格式串，所以不能含%
	 */
	public static String getAbsoluteApiImgUrl(String key) {
		return API_URL + "images/" + key;
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		TLog.log("ApiHttpClient", "POST " + partUrl + "&" + params);
		client.post(getAbsoluteApiUrl(partUrl), params, handler);
	}
}
