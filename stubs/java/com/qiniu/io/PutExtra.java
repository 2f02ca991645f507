/*
 * Stand-in for the Qiniu Android SDK (com.qiniu), which no registry serves:
 * extra form fields sent with an upload.
 */
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {

	public HashMap<String, String> params = new HashMap<String, String>();
}
