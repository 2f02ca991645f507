/*
 * Receiver for a scheduled alarm broadcast: each delivery logs the event and asks NoticeUtils to
 * fetch notices with the receiving context.
 */
package cn.evranor.fruitseller.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evranor.fruitseller.service.NoticeUtils;
import cn.evranor.fruitseller.util.TLog;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		TLog.log("onReceive ->cn.evranor.fruitseller收到定时获取消息");
		
		NoticeUtils.requestNotice(context);
	}

}
