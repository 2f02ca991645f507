/*
 * Paged order list for managing orders, built on BaseListFragment. It fetches page mCurrentPage of
 * catalog mCatalog with the stored phone number and token, parses the reply with
 * OrderList.parseOrderList and broadcasts any notice it carries. A tapped row opens that order's
 * management screen, and tapping the error view sends the request again.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.adapter.OrderManageAdapter;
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
 * 管理订单界面
 * 
 * 
 */
public class OrderListManageFragment extends BaseListFragment<Order> implements
		OnTabReselectListener {

	protected static final String TAG = OrderListManageFragment.class
			.getSimpleName();


	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected ListBaseAdapter<Order> getListAdapter() {

		// Unlike OrderListFragment, this adapter is built without the activity or the catalog.
		return new OrderManageAdapter();
	}

	@Override
	protected OrderList parseList(InputStream is) {
		OrderList orderList = OrderList.parseOrderList(is);
		// A notice is broadcast only when the parse produced a list that carries one.
		if (orderList != null && orderList.getmNotice() != null) {
			UIHelper.sendBroadCast(getActivity(), orderList.getmNotice());
		}

		return orderList;
	}

	@Override
	protected OrderList readList(Serializable seri) {
		// The cached object is cast directly, so it must have been stored as an OrderList.
		return ((OrderList) seri);
	}

	@Override
	protected void sendRequestData() {
		EvranorApi.getOrderList(AppContext.getInstance().getTel(), AppContext
				.getInstance().getToken(), mCurrentPage, mCatalog, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the adapter index; an order that comes back null is
		// ignored.
		final Order order = mAdapter.getItem(position);
		if (order != null) {
			// The catalog is passed along with the order, so the management screen knows which
			// list the order came from.
			UIHelper.showOrderManage(getActivity(), order, mCatalog);
		}
	}
	

	@Override
	public void initView(View view) {
		super.initView(view);
		// The error view retries by showing the loading state and calling sendRequestData for the
		// current page.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
	}
}
