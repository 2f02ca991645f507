/*
 * Uploads a file from a Uri through IO.putFile and relays progress, success and failure to a
 * caller's QiniuCallback. One shared instance holds the context and an uploading flag. Both upload
 * methods set the flag before the call and clear it in the success or failure callback. They
 * differ in which AppContext token they fetch and in printing to standard output.
 */
package com.qiniu.utils;

import android.content.Context;
import android.net.Uri;

import cn.evranor.fruitseller.AppContext;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

import java.util.HashMap;

import org.json.JSONObject;

public class QiNiuUtils {

	private Context context;
	/**
	 * Shared by both upload methods and cleared only inside the IO callbacks, so if neither
	 * callback fires, every later upload is refused.
	 */
	boolean uploading = false;

	private QiNiuUtils(Context context) {
		this.context = context;
	}

	public interface QiniuCallback {
		public void onProcess(long current, long total);

		/**
		 * HTTP响应成功执行的回调方法
		 */
		public void onSuccess(JSONObject obj);

		/**
		 * HTTP响应异常的回调方法
		 */
		public void onFailure(Exception ex);
	}

	private static QiNiuUtils instance;

	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static QiNiuUtils getInstance(Context context) {
		if (instance == null) {
			instance = new QiNiuUtils(context);
		}
		return instance;
	}

	public void doUpload(Uri uri, String key, final QiniuCallback l) {
		// While an upload from either method is in flight, further calls are refused at once
		// through onFailure, so the caller is not left waiting.
		if (uploading) {
			l.onFailure(new IllegalStateException("上传进行中"));
			return;
		}
		uploading = true;

		String uptoken = AppContext.getInstance().getToken();
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		IO.putFile(context, uptoken, key, uri, extra,
				new JSONObjectRet() {

					@Override
					public void onProcess(long current, long total) {
						l.onProcess(current, total);
					}

					@Override
					public void onSuccess(JSONObject obj) {
						// Cleared before notifying the caller, so the caller's onSuccess can start
						// another upload without being refused.
						uploading = false;
						l.onSuccess(obj);
					}

					@Override
					public void onFailure(Exception ex) {
						uploading = false;
						l.onFailure(ex);
					}
				});

	}
	
	public void doUploadPrivate(Uri uri, String key, final QiniuCallback l) {
		if (uploading) {
			l.onFailure(new IllegalStateException("上传进行中"));
			return;
		}
		uploading = true;

		// Uses getUpToken, whereas doUpload uses getToken.
		String uptoken = AppContext.getInstance().getUpToken();
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		
		System.out.println("uri==" + uri + ",key==" + key); 
		
		IO.putFile(context, uptoken, key, uri, extra,
				new JSONObjectRet() {

					@Override
					public void onProcess(long current, long total) {
						l.onProcess(current, total);
					}

					@Override
					public void onSuccess(JSONObject obj) {
						uploading = false;
						l.onSuccess(obj);
					}

					@Override
					public void onFailure(Exception ex) {
						uploading = false;
						l.onFailure(ex);
						System.out.println(ex.getMessage());
					}
				});

	}
}
