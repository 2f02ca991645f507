/*
 * Hosts the main screen: a tab bar whose child views map by index to the six fragment classes in
 * TABS, and a content area. Each tab's fragment is added once under the tag tab<i> and is
 * afterwards only shown or hidden. Selecting the current tab again calls its reselect hook instead
 * of switching. initData schedules a broadcast to AlarmReceiver every minute, which onDestroy
 * cancels with the same PendingIntent. The options menu opens category creation, product search,
 * purchase orders and a reminder page.
 */
package cn.evranor.fruitseller.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseActivity;
import cn.evranor.fruitseller.bean.Notice;
import cn.evranor.fruitseller.bean.SimpleBackPage;
import cn.evranor.fruitseller.broadcast.AlarmReceiver;
import cn.evranor.fruitseller.fragment.GetCrashFragment;
import cn.evranor.fruitseller.fragment.MyShopInformationFragment;
import cn.evranor.fruitseller.fragment.ProductCategoryListFragment;
import cn.evranor.fruitseller.fragment.PurchaseCardFragment;
import cn.evranor.fruitseller.fragment.PurchaseListFragment;
import cn.evranor.fruitseller.interf.OnTabReselectListener;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.viewpagerfragment.OrdersViewPagerFragment;

/**
 * 主页：底部六个选项卡（订单、商品、要货、采购信息、提现、我的店铺），定时获取新订单数
 */
public class MainActivity extends BaseActivity {

	/** 当前的通知（待发货订单数） */
	public static Notice mNotice;

	/**
	 * The order must match the children of the tab bar, since a tab's index is its child index.
	 */
	private static final Class<?>[] TABS = { OrdersViewPagerFragment.class, ProductCategoryListFragment.class,
			PurchaseCardFragment.class, PurchaseListFragment.class, GetCrashFragment.class,
			MyShopInformationFragment.class };
	/** 获取新订单数的间隔 */
	private static final long NOTICE_INTERVAL = 60 * 1000;

	private ViewGroup mTabBar;
	/**
	 * Starts at -1 so the first selectTab(0) is not treated as a reselect.
	 */
	private int mCurrentTab = -1;
	private PendingIntent mNoticeAlarm;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		mTabBar = (ViewGroup) findViewById(R.id.main_tabs);
		for (int i = 0; i < mTabBar.getChildCount(); i++) {
			mTabBar.getChildAt(i).setOnClickListener(this);
		}
		// The orders tab is shown at start.
		selectTab(0);
	}

	@Override
	public void initData() {
		// The PendingIntent is kept so onDestroy can cancel exactly this alarm. ELAPSED_REALTIME
		// does not wake the device, so an alarm due during sleep is delivered when the device next
		// wakes.
		mNoticeAlarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + NOTICE_INTERVAL, NOTICE_INTERVAL, mNoticeAlarm);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 点击新订单通知进入时显示订单
		if (intent.getBooleanExtra("NOTICE", false)) {
			// Switches to the orders tab first, then asks its fragment, tagged tab0, to change
			// pages.
			selectTab(0);
			((OrdersViewPagerFragment) getSupportFragmentManager().findFragmentByTag("tab0")).changePagers();
		}
	}

	@Override
	protected void onDestroy() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(mNoticeAlarm);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// indexOfChild turns the clicked tab view into its TABS index.
		selectTab(mTabBar.indexOfChild(v));
	}

	/** 显示第index个选项卡，Fragment只添加一次；重选时通知Fragment */
	private void selectTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		// Reselecting leaves the fragments as they are and only notifies a fragment that
		// implements the listener.
		if (index == mCurrentTab) {
			Fragment f = fm.findFragmentByTag("tab" + index);
			if (f instanceof OnTabReselectListener) {
				((OnTabReselectListener) f).onTabReselect();
			}
			return;
		}
		mCurrentTab = index;
		FragmentTransaction ft = fm.beginTransaction();
		// One transaction adds the chosen tab on first use or shows it, and hides every other
		// existing tab fragment, so their state is kept.
		for (int i = 0; i < TABS.length; i++) {
			Fragment f = fm.findFragmentByTag("tab" + i);
			mTabBar.getChildAt(i).setSelected(i == index);
			// For example, going from tab 0 to tab 2 for the first time adds tab2 and hides tab0.
			if (i == index && f == null) {
				ft.add(R.id.main_content, Fragment.instantiate(this, TABS[i].getName()), "tab" + i);
			} else if (i == index) {
				ft.show(f);
			} else if (f != null) {
				ft.hide(f);
			}
		}
		ft.commit();
		// The title is the tab view's text, so every tab child must be a TextView.
		setActionBarTitle(((TextView) mTabBar.getChildAt(index)).getText().toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_category_add:
			// Opens the category editor without a category, which that screen treats as adding
			// one.
			UIHelper.showProudctCategoryEdit(this, null, -1);
			return true;
		case R.id.menu_product_search:
			UIHelper.showSimpleBack(this, SimpleBackPage.PRODUCT_SEARCH);
			return true;
		case R.id.menu_purchase_orders:
			UIHelper.showSimpleBack(this, SimpleBackPage.PURCHASE_ORDER_LIST);
			return true;
		case R.id.menu_remind:
			UIHelper.showSimpleBack(this, SimpleBackPage.GETCRASH_REMIND);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
