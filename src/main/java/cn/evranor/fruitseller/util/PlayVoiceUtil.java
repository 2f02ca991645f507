/*
 * A singleton that plays short raw-resource sounds, each on its own MediaPlayer that releases
 * itself when playback ends. Failures are only logged.
 */
package cn.evranor.fruitseller.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放raw中的提示音，播完释放
 */
public class PlayVoiceUtil {

	private static PlayVoiceUtil instance;
	private Context mContext;

	public static PlayVoiceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PlayVoiceUtil();
		}
		// The application context keeps the static instance from holding an Activity.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void playFromRaw(int rawResId) {
		try {
			MediaPlayer player = MediaPlayer.create(mContext, rawResId);
			// MediaPlayer.create returns null when the resource cannot be prepared, and then
			// nothing plays.
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Releases only the player made for this sound, so overlapping calls each
						// keep their own player.
						mp.release();
					}
				});
				player.start();
			}
		} catch (Exception e) {
			TLog.log("PlayVoiceUtil", "播放失败：" + e.getMessage());
		}
	}
}
