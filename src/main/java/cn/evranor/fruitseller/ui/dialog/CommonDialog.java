/*
 * Builds a title-less dialog from one layout with a title, message, custom content, list and two
 * buttons; each setter fills its view and makes it visible. Button clicks go to the caller's
 * listener along with the standard positive or negative code, and the dialog dismisses itself only
 * when no listener was given. Touches outside do not cancel it unless that is changed after
 * construction, as DialogHelper does.
 */
package cn.evranor.fruitseller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evranor.fruitseller.R;

/**
 * 通用对话框：标题、消息、自定义内容、列表和两个按钮，未设置的部分不显示。
 * 按钮不会自动关闭对话框，没有监听器的按钮点击后关闭。
 */
public class CommonDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private FrameLayout mContent;
	private ListView mList;
	private Button mPositive;
	private Button mNegative;

	public CommonDialog(Context context) {
		super(context);
		// This must run before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common);
		setCanceledOnTouchOutside(false);
		// Views are looked up once here, and every setter below relies on the layout containing
		// all six ids.
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mContent = (FrameLayout) findViewById(R.id.dialog_content);
		mList = (ListView) findViewById(R.id.dialog_list);
		mPositive = (Button) findViewById(R.id.dialog_positive);
		mNegative = (Button) findViewById(R.id.dialog_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		mMessage.setVisibility(View.VISIBLE);
	}

	public void setContent(View view) {
		// The default padding is 10dp in pixels, for example 10 * density 2.0 = 20 px, with the
		// cast truncating any fraction.
		setContent(view, (int) (10 * getContext().getResources().getDisplayMetrics().density));
	}

	public void setContent(View view, int padding) {
		// Any view from an earlier call is removed first, so the frame holds only the latest
		// content view.
		mContent.removeAllViews();
		mContent.setPadding(padding, padding, padding, padding);
		mContent.addView(view);
		mContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 不带选中标记的列表，点击后由调用者关闭对话框
	 */
	public void setItemsWithoutChk(String[] items, AdapterView.OnItemClickListener listener) {
		mList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
		mList.setOnItemClickListener(listener);
		mList.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		// Resolves the string resource and delegates to the String overload.
		setPositiveButton(getContext().getString(textId), listener);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(mPositive, text, listener, BUTTON_POSITIVE);
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		// There is no String overload for the negative button, so the resource text is resolved
		// here.
		setButton(mNegative, getContext().getString(textId), listener, BUTTON_NEGATIVE);
	}

	/**
	 * Both buttons share this method, and each call replaces the button's earlier click handler.
	 */
	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog stays open unless the listener dismisses it, as
				// UpdateManager's download handler does.
				if (listener != null) {
					listener.onClick(CommonDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
