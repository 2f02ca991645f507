/*
 * Starts PrivateTaskService with the token action, so it fetches and stores a fresh upload token.
 */
package cn.evranor.fruitseller.service;

import android.content.Context;
import android.content.Intent;

public class ServerTaskUtils {
	/**
	 * 获取七牛私有空间Token
	 * @param context
	 */
	public static void getQiNiuToken(Context context) {
		Intent intent = new Intent(context, PrivateTaskService.class);
		intent.setAction(PrivateTaskService.ACTION_QINIU_TOKEN);
		context.startService(intent);
	}
}
