/*
 * Shows the about page, filling the version line from the installed package's versionName.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;

/**
 * 我的店铺设置：关于我们（应用名称和版本）
 */
public class MyShopSettingGYWMFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The about_version string resource is a format that takes one argument, the versionName.
		View view = inflater.inflate(R.layout.fragment_shop_setting_gywm, container, false);
		((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version,
				AppContext.getInstance().getPackageInfo().versionName));
		return view;
	}
}
