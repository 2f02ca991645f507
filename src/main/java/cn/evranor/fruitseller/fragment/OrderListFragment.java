/*
 * Paged order list for one catalog, built on BaseListFragment. sendRequestData asks the server for
 * page mCurrentPage of catalog mCatalog with the stored phone number and token, parseList turns
 * the reply into an OrderList and forwards any notice it holds as a broadcast, and readList
 * restores a cached list. initView registers a receiver for
 * OrderNewFragment.BROADCAST_REFRESH_WEIGH that reloads the list, and onDestroy unregisters it.
 */
package cn.evranor.fruitseller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.adapter.OrderNewAdapter;
import cn.evranor.fruitseller.base.BaseListFragment;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Order;
import cn.evranor.fruitseller.bean.OrderList;
import cn.evranor.fruitseller.interf.OnTabReselectListener;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 订单列表界面
 */
public class OrderListFragment extends BaseListFragment<Order> implements
		OnTabReselectListener {

	protected static final String TAG = OrderListFragment.class.getSimpleName();

	/**
	 * Joined with the catalog in getCacheKeyPrefix, so catalog 2 gives the prefix "orderlist_2"
	 * and each catalog keeps its own cache.
	 */
	private static final String CACHE_KEY_PREFIX = "orderlist_";

	private MyBroadcastReceiver receiver;

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected ListBaseAdapter<Order> getListAdapter() {

		// The adapter gets the catalog so that it can draw orders for the list it belongs to.
		return new OrderNewAdapter(getActivity(), mCatalog);
	}

	@Override
	protected OrderList parseList(InputStream is) {
		OrderList orderList = OrderList.parseOrderList(is);
		// A notice is forwarded only when the parse succeeded and the reply carried one; a null
		// list is still returned to the caller.
		if (orderList != null && orderList.getmNotice() != null) {
			UIHelper.sendBroadCast(getActivity(), orderList.getmNotice());
		}

		return orderList;
	}

	@Override
	protected OrderList readList(Serializable seri) {
		// Cached data is cast straight to OrderList, so the cache under this key must hold an
		// OrderList.
		return ((OrderList) seri);
	}

	@Override
	protected void sendRequestData() {
		EvranorApi.getOrderList(AppContext.getInstance().getTel(), AppContext
				.getInstance().getToken(), mCurrentPage, mCatalog, mHandler);
	}

	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Tapping the error view shows the loading state and sends the request again for the
		// current page.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
		// 注册刷新订单的广播
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(OrderNewFragment.BROADCAST_REFRESH_WEIGH);
		receiver=new MyBroadcastReceiver();
		// Registered on the activity, so the receiver has to be unregistered in onDestroy to match
		// this call.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//解除广播接收
		getActivity().unregisterReceiver(receiver);
		receiver=null;
	}
	
	//接收广播的内部类
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Puts mState back to STATE_NONE and then calls onRefresh, so each broadcast starts a
			// reload of the list from that state.
			mState = STATE_NONE;
			onRefresh();
		}
	}
}
