/*
 * Fetches the pending-order notice, but only while a user is logged in. A positive new count posts
 * a system notification that includes the count. Every successful response, a zero count included,
 * is broadcast so that open screens can update.
 */
package cn.evranor.fruitseller.service;

import android.content.Context;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.bean.Notice;
import cn.evranor.fruitseller.receiver.NotifyUtil;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 定时获取待处理订单数
 */
public class NoticeUtils {

	public static void requestNotice(final Context context) {
		// Without a login, no request is made.
		if (!AppContext.getInstance().isLogin()) {
			return;
		}
		EvranorApi.getNotices(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Notice notice = Notice.parseNotice(new ByteArrayInputStream(responseBody));
				if (notice.getNewCount() > 0) {
					// For example, a count of 3 puts 3 into the message text.
					NotifyUtil.notify(context, "您有新的订单", "您有" + notice.getNewCount() + "个订单等待处理", "spo");
				}
				UIHelper.sendBroadCast(context, notice);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
