/*
 * Sets up a tab strip over a ViewPager and lets subclasses register tabs. The layout is inflated
 * in onCreateView, and the adapter is built in onViewCreated, once the strip and the pager can be
 * found. The adapter uses the child fragment manager, so the page fragments belong to this
 * fragment and not to the activity.
 */
package cn.evranor.fruitseller.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.adapter.ViewPageFragmentAdapter;
import cn.evranor.fruitseller.widget.PagerSlidingTabStrip;

/**
 * 顶部选项卡加ViewPager的页面，子类在onSetupTabAdapter中添加选项卡
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_viewpage, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// The adapter binds itself to the pager and the strip in its constructor, so subclasses
		// only need to call addTab.
		onSetupTabAdapter(new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager));
	}

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
