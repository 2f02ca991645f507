/*
 * Resolves image Uris to file paths, directly for file: Uris and otherwise through a
 * content-resolver query on the media DATA column. Also loads bitmaps from Uri streams, from
 * media-store thumbnails found by display name, or from files. Loading from a file first reads
 * only the bounds to choose a sample size, and createImageThumbnail chains that sampled load with
 * an exact scale before writing a JPEG. Failed queries and stream loads give null instead of
 * throwing.
 */
package cn.evranor.fruitseller.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 查询uri对应的本地路径，查不到时返回null
	 */
	public static String getImagePath(Uri uri, Activity context) {
		// A file: Uri already carries the path; any other scheme is queried.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return queryFirst(context, uri, MediaStore.Images.Media.DATA, null, null);
	}

	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		// Same as getImagePath with the arguments in the other order.
		return getImagePath(uri, context);
	}

	/**
	 * file://开头的uri直接取路径，其它返回null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/**
	 * Returns the first row's single column as a string, or null when the cursor is null or empty
	 * or the query throws.
	 */
	private static String queryFirst(Context context, Uri uri, String column, String selection, String[] args) {
		String value = null;
		try {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, selection, args, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					value = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			TLog.log("ImageUtils", "query: " + e.getMessage());
		}
		return value;
	}

	/**
	 * 没有本地路径的图库图片，直接从流中读取
	 */
	public static Bitmap loadPicasaImageFromGalley(Uri uri, Activity context) {
		try {
			return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按文件名取系统的缩略图，没有时返回null
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		// Looks up the media id by display name; if several images share the name, the first row
		// returned wins.
		String id = queryFirst(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imgName });
		if (id == null) {
			return null;
		}
		// The _ID column is numeric, so its string form parses as a long.
		return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), Long.parseLong(id), kind, null);
	}

	/**
	 * 按比例缩小读取图片
	 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass decodes only the bounds, filling outWidth and outHeight without
		// allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// For example, a 4000x3000 image with w = h = 800 gives max(5, 3) = 5, which the decoder
		// rounds down to 4, giving 1000x750. Ratios below 1 become 1, meaning no downsampling.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth / w, opts.outHeight / h));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/**
	 * 生成最长边不超过squareSize的jpg缩略图
	 */
	public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
			int squareSize, int quality) throws IOException {
		Bitmap bitmap = loadImgThumbnail(largeImagePath, squareSize, squareSize);
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + largeImagePath);
		}
		// Sampling leaves the image near the target, and this scales it exactly: 1000x750 with
		// squareSize 800 gives 0.8, or 800x600. The min with 1 keeps smaller images from being
		// enlarged.
		float scale = Math.min(1f, (float) squareSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// max(1, ...) keeps each side at least one pixel for very thin images.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		FileOutputStream out = new FileOutputStream(thumbfilePath);
		// quality follows Bitmap.compress, from 0 to 100.
		thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
		out.close();
	}
}
