/*
 * Shows the feature introduction page, with a start button that is visible only on the app's first
 * launch. Pressing it clears the first-launch flag, opens the login screen and closes this
 * activity.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.util.UIHelper;

/**
 * 功能介绍；第一次启动时由启动页打开，点击开始使用后进入登录页
 */
public class MyShopSettingGNJSFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_setting_gnjs, container, false);
		View startBtn = view.findViewById(R.id.btn_gnjs_start);
		// When it is not the first launch, the button is GONE, so onClick can only run on first
		// launch.
		startBtn.setVisibility(AppContext.isFristStart() ? View.VISIBLE : View.GONE);
		startBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The flag is cleared before navigating so the button stays hidden on later visits.
		AppContext.setFristStart(false);
		UIHelper.showLoginActivity(getActivity());
		getActivity().finish();
	}
}
