/*
 * Stand-in for the Qiniu Android SDK (com.qiniu), which no registry serves:
 * the result of an upload. IO.putFile calls exactly one of onSuccess / onFailure, on the main thread.
 */
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {

	public abstract void onSuccess(JSONObject obj);

	public abstract void onFailure(Exception ex);

	/** Upload progress; not reported by this stand-in. */
	public void onProcess(long current, long total) {
	}
}
