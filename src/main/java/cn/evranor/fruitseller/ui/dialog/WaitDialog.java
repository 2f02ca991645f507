/*
 * A title-less progress dialog built from one layout that does not cancel on an outside touch; the
 * only part that can change is its message text.
 */
package cn.evranor.fruitseller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.evranor.fruitseller.R;

/**
 * 等待对话框：进度条加提示文字
 */
public class WaitDialog extends Dialog {

	private TextView mMessage;

	public WaitDialog(Context context) {
		super(context);
		// Must precede setContentView, since window features cannot be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait);
		setCanceledOnTouchOutside(false);
		mMessage = (TextView) findViewById(R.id.wait_message);
	}

	public void setMessage(String message) {
		// Only the text changes, so this also works while the dialog is showing.
		mMessage.setText(message);
	}
}
