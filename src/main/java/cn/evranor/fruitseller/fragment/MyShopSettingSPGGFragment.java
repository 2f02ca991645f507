/*
 * Shows the shop notice page as a static layout, with no data loading or click handling.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;

/**
 * 我的店铺设置：商铺公告
 */
public class MyShopSettingSPGGFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds it to the container.
		return inflater.inflate(R.layout.fragment_shop_setting_spgg, container, false);
	}
}
