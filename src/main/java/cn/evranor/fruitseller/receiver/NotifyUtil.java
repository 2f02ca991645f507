/*
 * Posts a status-bar notification that opens MainActivity when tapped. notify builds a
 * PendingIntent carrying a NOTICE extra and adds vibration when AppContext.getShadeFlag() is true.
 * When AppContext.getVoiceFlag() is true, it asks getVoiceType for a raw sound matching the key.
 * Every call posts under one fixed id, so a new notification replaces the one still shown.
 */
package cn.evranor.fruitseller.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.util.StringUtils;

public class NotifyUtil {
	/**
	 * 发送通知，点击跳转到main
	 * @param mContext
	 * @param title
	 * @param content
	 * @param key 决定提示音
	 */
	public static void notify(Context mContext, String title, String content, final String key) {
		Context context = mContext.getApplicationContext();
		Intent intent = new Intent();

		intent.setClass(mContext, MainActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("NOTICE",true);

		// FLAG_CANCEL_CURRENT cancels an earlier pending intent with request code 10 and a
		// matching intent, so a tap delivers this call's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 10, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(title)
				.setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher);
		if(AppContext.getShadeFlag()){
			builder.setVibrate(new long[] { 100, 1000, 300, 2000 });
		}

		if(AppContext.getVoiceFlag()){
			int voiceType = getVoiceType(key);
			// A result of 0 from getVoiceType means the key has no sound, so no sound is set on
			// the builder.
			if(voiceType > 0){
				builder.setSound(Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/"
						+ voiceType));
			}
		}

		Notification notification = builder.build();
		NotificationManagerCompat manager = NotificationManagerCompat.from(context);
		// notify中的第一个参数是Notification的id，这里以string的id作为Notification的id。
		// 第二个参数是要发送的Notification对象。
		manager.notify(R.string.you_have_news_messages, notification);
	}

	/**
	 * "shtg" gives shop_audit_success and "spo" gives new_order; null, empty or other keys give 0.
	 */
	private static int getVoiceType(String key){
		int voiceType = 0;
		if(!StringUtils.isEmpty(key)){
			if(key.equals("shtg")){
				voiceType = R.raw.shop_audit_success;
			}else if(key.equals("spo")){
				voiceType = R.raw.new_order;
			}
		}
		return voiceType;
	}
}
