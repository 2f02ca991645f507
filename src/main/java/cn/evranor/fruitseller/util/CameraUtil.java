/*
 * A process-wide singleton that creates uniquely named .jpg files for shop and product photos in
 * the app's picture directory. Each getInstance call replaces the stored context with the
 * application context.
 */
package cn.evranor.fruitseller.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 拍照保存的目录和文件，文件名以fruitseller开头
 */
public class CameraUtil {

	private static CameraUtil instance;
	private Context mContext;

	public static CameraUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CameraUtil();
		}
		// The application context keeps the static instance from holding an Activity.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public File getAlbumDir() {
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// cache directory is used in that case.
		return dir != null ? dir : mContext.getCacheDir();
	}

	private File createImageFile(String prefix) throws IOException {
		File dir = getAlbumDir();
		dir.mkdirs();
		// createTempFile inserts a random part between prefix and suffix, such as
		// fruitseller_pr_<tel>_123.jpg, so repeated calls do not collide.
		return File.createTempFile(prefix, ".jpg", dir);
	}

	/**
	 * 店铺照片
	 */
	public File createImageFileSa(String tel) throws IOException {
		return createImageFile("fruitseller_sa_" + tel + "_");
	}

	/**
	 * 商品照片
	 */
	public File createImageFilePr(String tel) throws IOException {
		return createImageFile("fruitseller_pr_" + tel + "_");
	}
}
