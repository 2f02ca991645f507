/*
 * Shows a title-less reminder screen from the act_remind layout, and a tap on its button closes
 * it. The content view must be set before ButterKnife.inject, since the button is looked up in
 * that layout.
 */
package cn.evranor.fruitseller.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;

public class RemindAct extends Activity implements View.OnClickListener {

	@InjectView(R.id.remind_order_btn)
	Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.act_remind);
		ButterKnife.inject(this);
		btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Any click here finishes, and only the button registers this listener.
		finish();
	}
	
}
