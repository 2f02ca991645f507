/*
 * Lists purchase orders as a paged list built on BaseListFragment, supplying its adapter, parser
 * and request. Each page is requested with the inherited page, catalog and handler fields. A
 * receiver registered in initView and removed in onDestroy reloads the list whenever the detail
 * screen broadcasts that an order was confirmed or cancelled.
 */
package cn.evranor.fruitseller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.evranor.fruitseller.adapter.PurchaseOrderAdapter;
import cn.evranor.fruitseller.base.BaseListFragment;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.DealerOrder;
import cn.evranor.fruitseller.bean.DealerOrderList;
import cn.evranor.fruitseller.interf.OnTabReselectListener;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 代采购订单列表
 * 
 */
public class PurchaseOrderListFragment extends
		BaseListFragment<DealerOrder> implements OnTabReselectListener {

	protected static final String TAG = PurchaseOrderListFragment.class
			.getSimpleName();

	private MyBroadcastReceiver receiver;

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected ListBaseAdapter<DealerOrder> getListAdapter() {
		return new PurchaseOrderAdapter(getActivity());
	}

	@Override
	protected DealerOrderList parseList(InputStream is) {
		return DealerOrderList.parseOrderList(is);
	}

	@Override
	protected DealerOrderList readList(Serializable seri) {
		// Expects the cached object to be a DealerOrderList; anything else fails with a
		// ClassCastException.
		return (DealerOrderList) seri;
	}

	@Override
	protected void sendRequestData() {
		EvranorApi.getPurchaseOrderList(mCurrentPage, mCatalog, mHandler);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Tapping the error layout shows the loading state and sends the request for mCurrentPage
		// again.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
		// register a broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(PurchaseOrderDetailFragment.BROADCAST_REFRESH_PURCHASE_ORDER_LIST);
		receiver = new MyBroadcastReceiver();
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registerReceiver call in initView; without it the activity
		// would leak the receiver.
		getActivity().unregisterReceiver(receiver);
		receiver = null;
	}

	/**
	 * 更新列表数据
	 * 
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mState = STATE_NONE;
			onRefresh();
		}
	}
}
