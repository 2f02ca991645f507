/*
 * Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe), which no registry serves:
 * the callbacks of an image load. KJBitmap calls them on the main thread: onPreLoad, then
 * onSuccess or onFailure, then always onFinish. Each does nothing unless overridden.
 */
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapCallBack {

	public void onPreLoad() {
	}

	public void onSuccess(Bitmap bitmap) {
	}

	public void onFailure(Exception e) {
	}

	public void onFinish() {
	}
}
