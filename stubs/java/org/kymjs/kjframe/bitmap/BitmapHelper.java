/*
 * Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe), which no registry serves:
 * the bitmap scaling helper the app calls.
 */
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapHelper {

	/** A new bitmap scaled by the factor on both axes. */
	public static Bitmap scaleWithXY(Bitmap src, float scaleXY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleXY, scaleXY);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
