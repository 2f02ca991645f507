/*
 * Feeds a ViewPager with fragments built from registered classes and keeps a tab strip in step
 * with it. The constructor sets itself as the pager's adapter and binds the strip to the pager.
 * Each addTab then appends a title, a class and an argument bundle to three parallel lists and
 * adds a tab to the strip. A fragment is created by class name only when the pager asks for that
 * position.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.evranor.fruitseller.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 选项卡页面的Adapter，addTab同时在选项卡条上加一个标签
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

	private final Context mContext;
	private final PagerSlidingTabStrip mPagerStrip;
	/**
	 * The three lists are parallel: index i in each one describes page i, so they must only grow
	 * together through addTab.
	 */
	private final ArrayList<String> mTitles = new ArrayList<String>();
	private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();

	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager) {
		super(fm);
		mContext = pager.getContext();
		mPagerStrip = pageStrip;
		pager.setAdapter(this);
		mPagerStrip.setViewPager(pager);
	}

	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTitles.add(title);
		mClasses.add(clss);
		mArgs.add(args);
		mPagerStrip.addTab(title);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate creates the fragment from its class name and attaches the bundle,
		// so each registered class needs a public no-argument constructor.
		return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
