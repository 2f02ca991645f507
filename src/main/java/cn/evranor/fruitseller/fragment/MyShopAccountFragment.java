/*
 * Shows the logged-in user's phone number and opens the password-reset screen when its area is
 * tapped. onCreateView binds the views, registers this fragment as the area's click listener, then
 * fills in the phone from AppContext's login user.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.util.UIHelper;

public class MyShopAccountFragment extends BaseFragment {
	@InjectView(R.id.accout_phone)
	TextView phoneTv;
	@InjectView(R.id.accout_area_resetpwd)
	RelativeLayout resetPwdArea;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_accout, container, false);
		ButterKnife.inject(this, view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		resetPwdArea.setOnClickListener(this);
	}

	public void initData() {
		User loginUser = AppContext.getInstance().getLoginUser();
		// With no login user the text view keeps its layout text. An empty phone shows the
		// placeholder instead.
		if (loginUser != null) {
			String phone = loginUser.getsTel();
			if (!phone.isEmpty()) {
				phoneTv.setText(phone);
			} else {
				phoneTv.setText("空");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accout_area_resetpwd:
			// Navigation is handed to UIHelper, with the hosting activity as context.
			UIHelper.showShopSettingResetPwd(getActivity());
			break;
		default:
			break;
		}
	}

}
