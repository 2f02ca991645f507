/*
 * Builds one equal-width tab per addTab call and ties the tabs to a ViewPager in both directions.
 * A tab click sets the pager's page. The pager's page-change callback marks the matching tab
 * selected and forwards the position to an optional listener. Tab indices are child positions, so
 * tabs must be added in page order. setViewPager must run before addTab, which reads the pager's
 * current page.
 */
package cn.evranor.fruitseller.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranor.fruitseller.R;

/**
 * ViewPager上方的选项卡条，每个标签有标题和一个数字标签的位置
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

	public interface OnPagerChangeLis {
		void onChanged(int pager);
	}

	private ViewPager mPager;
	private OnPagerChangeLis mListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Replaces any other page-change listener set on the pager this way.
		pager.setOnPageChangeListener(this);
	}

	public void setOnPagerChange(OnPagerChangeLis listener) {
		mListener = listener;
	}

	public void addTab(String title) {
		// Captured at add time, so a tab always opens the page with its own index.
		final int index = getChildCount();
		View tab = View.inflate(getContext(), R.layout.tab_item, null);
		((TextView) tab.findViewById(R.id.tab_title)).setText(title);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(index);
			}
		});
		tab.setSelected(index == mPager.getCurrentItem());
		// Width 0 with weight 1 splits the strip equally among all tabs.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * 第index个标签上用来显示数字的View
	 */
	public View getBadgeView(int index) {
		return getChildAt(index).findViewById(R.id.tab_badge);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		if (mListener != null) {
			mListener.onChanged(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
