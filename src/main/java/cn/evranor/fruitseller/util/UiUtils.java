/*
 * Resource helpers that use BaseApplication's context, so callers need no context of their own.
 */
package cn.evranor.fruitseller.util;

import android.view.View;

import cn.evranor.fruitseller.base.BaseApplication;

public class UiUtils {

	public static View inflate(int layoutId) {
		// A null root means layout params from the XML root are not applied until the view is
		// added to a parent.
		return View.inflate(BaseApplication.getContext(), layoutId, null);
	}

	public static String getString(int resId, Object... formatArgs) {
		return BaseApplication.getContext().getString(resId, formatArgs);
	}

	public static int dip2px(int dip) {
		float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * density + 0.5f);
	}
}
