/*
 * Feedback screen: a submit click reads the contact and suggestion boxes, refuses an empty
 * suggestion with a toast, and otherwise shows a thank-you toast and closes the hosting activity.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;

/**
 * 我的店铺设置：意见反馈
 *
 */
public class MyShopSettingYJFKFragment extends BaseFragment {
	@InjectView(R.id.et_suggestion)EditText et2;
	@InjectView(R.id.et_suggestion_contacts)EditText et1;
	@InjectView(R.id.btn_suggestion)Button btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_setting_yjfk,
				container, false);
		ButterKnife.inject(this, view);
		initView(view);

		return view;
	}

	@Override
	public void initView(View view) {
		btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Only btn_suggestion is handled; clicks from other views do nothing.
		switch (view.getId()) {
			case R.id.btn_suggestion:
				submitData();
				break;
		}
	}

	private void submitData(){
		String et_contacts = et1.getText().toString().trim();
		// The text is trimmed, so a suggestion made only of spaces counts as empty at the check
		// below.
		String et_suggestion = et2.getText().toString().trim();

		if (et_suggestion.isEmpty()){
			AppContext.showToast("意见不能为空");
			return;
		}

			AppContext.showToast("意见已提交，感谢您宝贵的意见");

		// Runs right after the thank-you toast; getActivity is not checked for null here.
		getActivity().finish();
	}
}
