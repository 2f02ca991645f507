/*
 * Factory methods for the app's dialogs: a plain CommonDialog, one that cancels on an outside
 * touch, and a WaitDialog with preset text. None of them is shown here; the caller calls show().
 */
package cn.evranor.fruitseller.ui.dialog;

import android.content.Context;

public class DialogHelper {

	public static CommonDialog getPinterestDialog(Context context) {
		return new CommonDialog(context);
	}

	/**
	 * 点击对话框外部可关闭
	 */
	public static CommonDialog getPinterestDialogCancelable(Context context) {
		CommonDialog dialog = new CommonDialog(context);
		// Overrides the false that the CommonDialog constructor sets.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public static WaitDialog getWaitDialog(Context context, String message) {
		WaitDialog dialog = new WaitDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
