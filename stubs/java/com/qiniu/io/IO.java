/*
 * Stand-in for the Qiniu Android SDK (com.qiniu), which no registry serves:
 * a form upload. putFile reads the file off the main thread and posts it as multipart/form-data
 * (fields token, key, the extra params and the file part "file") to UP_HOST, the stand-in backend's
 * upload address; the JSON reply (it holds "key") goes to onSuccess, any fault to onFailure.
 */
package com.qiniu.io;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class IO {

	/** The upload address: the stand-in backend on this machine. */
	public static String UP_HOST = "http://localhost:8088/upload";

	public static void putFile(Context ctx, final String uptoken, final String key, final Uri uri,
			final PutExtra extra, final JSONObjectRet ret) {
		final ContentResolver resolver = ctx.getApplicationContext().getContentResolver();
		new Thread() {
			@Override
			public void run() {
				JSONObject result = null;
				Exception error = null;
				try {
					result = upload(resolver, uptoken, key, uri, extra);
				} catch (Exception e) {
					error = e;
				}
				final JSONObject r = result;
				final Exception e = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (e == null) {
							ret.onSuccess(r);
						} else {
							ret.onFailure(e);
						}
					}
				});
			}
		}.start();
	}

	private static JSONObject upload(ContentResolver resolver, String uptoken, String key, Uri uri,
			PutExtra extra) throws Exception {
		if (uptoken == null || uptoken.length() == 0) {
			throw new IllegalArgumentException("uptoken未提供");
		}
		InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
				? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri);

		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (extra != null && extra.params != null) {
			fields.putAll(extra.params);
		}
		fields.put("token", uptoken);
		fields.put("key", key);
		String boundary = "----QiniuStandIn" + System.currentTimeMillis();
		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
					.append(f.getKey()).append("\"\r\n\r\n").append(f.getValue()).append("\r\n");
		}
		head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
				.append(key).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");

		HttpURLConnection conn = (HttpURLConnection) new URL(UP_HOST).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(head.toString().getBytes("UTF-8"));
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
		} finally {
			in.close();
		}
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			throw new IOException("上传失败: HTTP " + code);
		}
		Scanner reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(reply.hasNext() ? reply.next() : "");
	}
}
