/*
 * Shows the seller's orders as three swipeable tabs (new, sending, complete), each a list fragment
 * given its order status through a Bundle, with a count badge on the first tab. The new-order
 * count is read from MainActivity.mNotice on resume, on a tab change and on each matching
 * broadcast, and the badge stays hidden while the first tab is showing. The receiver is registered
 * in onViewCreated and unregistered in onDestroy. The badge must exist before onResume or a tab
 * change calls setNoticeTip.
 */
package cn.evranor.fruitseller.viewpagerfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.adapter.ViewPageFragmentAdapter;
import cn.evranor.fruitseller.base.BaseListFragment;
import cn.evranor.fruitseller.base.BaseViewPagerFragment;
import cn.evranor.fruitseller.bean.Notice;
import cn.evranor.fruitseller.bean.OrderList;
import cn.evranor.fruitseller.fragment.OrderListFragment;
import cn.evranor.fruitseller.fragment.OrderListManageFragment;
import cn.evranor.fruitseller.interf.OnTabReselectListener;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.widget.BadgeView;
import cn.evranor.fruitseller.widget.PagerSlidingTabStrip;

public class OrdersViewPagerFragment extends BaseViewPagerFragment implements
        OnTabReselectListener {
    public static final String ORDER_NEW = "new_orders";
    public static final String ORDER_SEND = "send_orders";
    public static final String ORDER_COMP = "comp_orders";
    /**
     * Static, so every instance shares it; it is set to the selected tab index on a tab change and
     * reset to 0 when changePagers jumps to new orders.
     */
    public static int sCurrentPage = 0;
    public BadgeView mBvNew;// 用于定义选项卡上的数字标签

    /**
     * Re-reads the notice count on each matching broadcast; the intent's extras are not read.
     */
    private BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNoticeTip();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 设置标签数
        setNoticeTip();
        // A limit of 3 is more than the two neighbours any of the three tabs has, so no tab
        // fragment is dropped while paging.
        mViewPager.setOffscreenPageLimit(3);
    }

    // 获取通知消息并设置标签数
    private void setNoticeTip() {
        // The count is applied first and then overridden on the first tab: with a new count of 5,
        // tabs 1 and 2 show "5" but tab 0 hides the badge.
        Notice notice = MainActivity.mNotice;
        if (notice != null) {
            changeTip(mBvNew, notice.getNewCount());
        }
        switch (mViewPager.getCurrentItem()) {
            case 0:
                changeTip(mBvNew, -1);
                break;
            default:
                break;
        }
    }

    /**
     * Any count of zero or below hides the badge, which is how the -1 above forces it off.
     */
    private void changeTip(BadgeView bv, int number) {
        if (number > 0) {
            bv.setText(number + "");
            bv.show();
        } else {
            bv.hide();
        }
    }

    public void changePagers() {
        Notice notice = MainActivity.mNotice;
        // Only a non-zero new-order count moves the pager to the first tab and reloads it;
        // otherwise the current tab is kept.
        if (notice != null && notice.getNewCount() != 0) {
            mViewPager.setCurrentItem(0);
            sCurrentPage = 0;
            refreshPage(0);
        }
    }

    private void refreshPage(int page) {// 刷新当前页面
        // Looks the child up by position in the child fragment list and casts it to
        // BaseListFragment; a missing index or another type throws, which is caught and only
        // logged.
        try {
            ((BaseListFragment) getChildFragmentManager().getFragments().get(
                    page)).onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        getActivity().unregisterReceiver(mNoticeReceiver);
        mNoticeReceiver = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册广播
        IntentFilter noticeFilter = new IntentFilter(
                "net.oschina.action.APPWIDGET_UPDATE");
        getActivity().registerReceiver(mNoticeReceiver, noticeFilter);
        // 设置数字显示在Tab上
        mBvNew = new BadgeView(getActivity(), mTabStrip.getBadgeView(0));// 消息
        mBvNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);// 字号
        mBvNew.setBadgePosition(BadgeView.POSITION_CENTER);
        mBvNew.setGravity(Gravity.CENTER);
        mBvNew.setBackgroundResource(R.drawable.notification_bg);// 背景

        mTabStrip.getBadgeView(0).setVisibility(View.GONE);
        initView(view);
    }

    @Override
    public void initView(View view) {
        // Runs after the badge is built, so a pending new-order count opens the first tab as soon
        // as the view exists.
        changePagers();
        mViewPager.setOffscreenPageLimit(3);

        mTabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeLis() {
            @Override
            public void onChanged(int pager) {// 切换页面侦听
                refreshPage(pager);

                sCurrentPage = pager;
                setNoticeTip();
            }
        });
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title = getResources().getStringArray(R.array.order_title);

        // The order of these calls fixes the tab indexes used above: 0 new, 1 sending, 2 complete.
        adapter.addTab(title[0], ORDER_NEW, OrderListFragment.class,
                getBundle(OrderList.NEW_STATUS));
        adapter.addTab(title[1], ORDER_SEND, OrderListFragment.class,
                getBundle(OrderList.SENDING_STATUS));
        adapter.addTab(title[2], ORDER_COMP, OrderListManageFragment.class,
                getBundle(OrderList.COMEPLETE_STATUS));
    }

    private Bundle getBundle(int catalog) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", catalog);
        return args;
    }

    /*
     * 重选
     */
    @Override
    public void onTabReselect() {
        try {
            int currentItem = mViewPager.getCurrentItem();
            // Forwards a reselect to the visible child only if it implements the listener; only a
            // NullPointerException is caught here.
            Fragment f = getChildFragmentManager().getFragments().get(
                    currentItem);
            // 判断是否存在实现此接口
            if (f != null && f instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) f;
                listener.onTabReselect();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
