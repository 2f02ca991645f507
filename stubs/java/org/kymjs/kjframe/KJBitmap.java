/*
 * Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe), which no registry serves:
 * image loading into a view. An http(s) address is fetched, any other string is read as a local
 * file; the work runs off the main thread, decoded bitmaps are kept in one memory cache shared by
 * every KJBitmap, and the callbacks run on the main thread.
 */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.bitmap.BitmapCallBack;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJBitmap {

	/**
	 * Decoded images are kept only in this memory cache, so each new process fetches them again,
	 * unlike the KJFrameForAndroid KJBitmap, which also keeps a cache of images on disk.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The address each view was last asked to show (main thread only), so late results of a reused row are dropped. */
	private static final Map<View, String> LATEST = new WeakHashMap<View, String>();
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	public void display(View imageView, String imageUrl) {
		display(imageView, imageUrl, 0, 0, 0, null);
	}

	public void display(View imageView, String imageUrl, BitmapCallBack callback) {
		display(imageView, imageUrl, 0, 0, 0, callback);
	}

	/**
	 * loadAndErrorResId (if > 0) is shown while loading and on failure; width and height bound
	 * the decoded size (0 = the screen size).
	 */
	public void display(final View imageView, final String imageUrl, final int loadAndErrorResId,
			int width, int height, BitmapCallBack callback) {
		final BitmapCallBack cb = callback != null ? callback : new BitmapCallBack() {
		};
		LATEST.put(imageView, imageUrl);
		cb.onPreLoad();
		if (loadAndErrorResId > 0) {
			setResource(imageView, loadAndErrorResId);
		}
		Bitmap cached = imageUrl == null ? null : CACHE.get(imageUrl);
		if (cached != null) {
			deliver(imageView, imageUrl, cached, null, loadAndErrorResId, cb);
			return;
		}
		DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
		final int maxW = Math.max(1, width > 0 ? width : dm.widthPixels);
		final int maxH = Math.max(1, height > 0 ? height : dm.heightPixels);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Exception error = null;
				try {
					bitmap = decode(read(imageUrl), maxW, maxH);
					CACHE.put(imageUrl, bitmap);
				} catch (Exception e) {
					error = e;
				}
				final Bitmap b = bitmap;
				final Exception e = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						deliver(imageView, imageUrl, b, e, loadAndErrorResId, cb);
					}
				});
			}
		});
	}

	private static void deliver(View view, String url, Bitmap bitmap, Exception error, int errorResId,
			BitmapCallBack cb) {
		String latest = LATEST.get(view);
		if (latest == null ? url == null : latest.equals(url)) {
			if (bitmap != null) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(bitmap);
				} else {
					view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
				}
				cb.onSuccess(bitmap);
			} else {
				if (errorResId > 0) {
					setResource(view, errorResId);
				}
				cb.onFailure(error);
			}
		}
		cb.onFinish();
	}

	private static void setResource(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	private static byte[] read(String url) throws IOException {
		if (url == null || url.length() == 0) {
			throw new IOException("图片地址为空");
		}
		InputStream in;
		if (url.startsWith("http")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
			}
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(url);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Bitmap decode(byte[] data, int maxW, int maxH) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxW || opts.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) {
			throw new IOException("无法解码图片");
		}
		return bitmap;
	}
}
