/*
 * Shows one purchase order handed over by the hosting activity and lets the seller confirm or
 * cancel it. onCreateView inflates the layout, binds the views and reads the serialized
 * DealerOrder from the intent's "BUNDLE_KEY_ARGS" bundle. initViews then fills the product rows
 * and order fields and picks which action button to show from the status. Confirm and cancel both
 * send their request with the shared mHandle, which on a parsed reply broadcasts
 * BROADCAST_REFRESH_PURCHASE_ORDER_LIST and finishes the activity. Binding has to come before
 * initViews, because initViews writes to the bound views.
 */
package cn.evranor.fruitseller.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.DealerOrder;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.PurchaseOrderCancleDialog;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;

public class PurchaseOrderDetailFragment extends BaseFragment {

	protected static final String TAG = PurchaseOrderDetailFragment.class
			.getSimpleName();

	public static final String ORDER_KEY = "order_key";
	/**
	 * Action of the refresh broadcast. PurchaseOrderListFragment registers its receiver for this
	 * same string, so changing it here changes both sides.
	 */
	public static String BROADCAST_REFRESH_PURCHASE_ORDER_LIST = "broadcast_refresh_purchase_order_list";

	@InjectView(R.id.purchase_order_opt_layout)
	LinearLayout optLayout;
	@InjectView(R.id.purchase_order_ok_btn)
	Button okBtn;
	@InjectView(R.id.purchase_order_adr_txt)
	TextView address;
	@InjectView(R.id.purchase_order_cacle_btn)
	Button cancleBtn;
	@InjectView(R.id.purchase_order_start_time_txt)
	TextView startTime;
	@InjectView(R.id.purchase_order_oid_txt)
	TextView oId;
	@InjectView(R.id.purchase_order_stel_txt)
	TextView sTel;
	@InjectView(R.id.purchase_order_dtel_txt)
	TextView dTel;
	@InjectView(R.id.purchase_order_send_time_txt)
	TextView sendTime;
	@InjectView(R.id.error_layout)
	EmptyLayout mEmptyLayout;
	@InjectView(R.id.purchase_order_cur_price_txt)
	TextView curPrice;

	private DealerOrder order;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = mInflater.inflate(R.layout.fragment_purchase_order_detail,
				container, false);
		ButterKnife.inject(this, view);

		// The args come from the activity's intent, not from getArguments. A missing bundle or key
		// leaves order null, and the empty layout then shows NODATA.
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");
		if (bundle != null)
			order = (DealerOrder) bundle.getSerializable(ORDER_KEY);

		initViews(view);
		return view;
	}

	private void initViews(View view) {
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		// 判断订单不为空
		if (order != null) {
			ArrayList<Product> proList = order.getProductList();
			// 填充商品列表
			for (int i = 0; i < proList.size(); i++) {
				final Product product = proList.get(i);
				View optView = mInflater.inflate(
						R.layout.view_order_product_list, null);
				TextView proName = (TextView) optView
						.findViewById(R.id.order_pro_name);
				TextView proNum = (TextView) optView
						.findViewById(R.id.order_pro_num);
				TextView proPrice = (TextView) optView
						.findViewById(R.id.order_pro_price);
				proName.setText(new StringBuilder().append(
						product.getProduct_name()).append(
						product.getProduct_unit().trim()).toString());
				proNum.setText("X" + product.getProduct_num());
				proPrice.setText(getString(R.string.order_total_price,
						product.getUnit_price()));
				optLayout.addView(optView);
			}

			curPrice.setText(getString(R.string.order_total_price,
					order.getAmount_total()));
			oId.setText(getString(R.string.order_id, order.getId()));
			dTel.setText(getString(R.string.order_dtel, order.getdTel()));
			sTel.setText(getString(R.string.order_stel, order.getsTel()));
			address.setText(getString(R.string.order_address,
					order.getAddress()));
			startTime.setText(getString(R.string.order_time, "下单",
					order.getOrder_time()));
			sendTime.setText(getString(R.string.order_time, "送货",
					order.getPoint_time()));

			// The status picks the action: 2 shows only confirm, 1 shows only cancel, and any
			// other value, such as 3, hides both.
			if (order.getStatus() == 2) {
				okBtn.setVisibility(View.VISIBLE);
				okBtn.setOnClickListener(commitClick(order.getId()));
			} else
				okBtn.setVisibility(View.GONE);
			if (order.getStatus() == 1) {
				cancleBtn.setVisibility(View.VISIBLE);
				cancleBtn.setOnClickListener(cancleClick(order.getId()));
			} else
				cancleBtn.setVisibility(View.GONE);

			// Tapping the dealer phone starts ACTION_CALL with a "tel:" URI, which places the call
			// directly instead of opening the dialer.
			dTel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String uri = "tel:" + order.getdTel();
					Intent it = new Intent(Intent.ACTION_CALL, Uri
							.parse(uri));
					getActivity().startActivity(it);
				}
			});

		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	/**
	 * Wraps the order id in a listener that posts the confirmation; the reply goes to mHandle.
	 */
	private View.OnClickListener commitClick(final int oid) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvranorApi.purchaseOrderOk(oid, mHandle);
			}
		};
	}

	private View.OnClickListener cancleClick(final int oid) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PurchaseOrderCancleDialog dialog = new PurchaseOrderCancleDialog(
						getActivity());
				dialog.setTitle(R.string.choose_refuse);
				dialog.setNegativeButton(R.string.btn_cancel, null);
				dialog.setPositiveButton(R.string.btn_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface td,
									int which) {
								// dismiss runs only when a reason was chosen. An empty result
								// toasts a prompt and sends nothing.
								if (StringUtils.isEmpty(dialog.getResult())) {
									AppContext.showToast("请选择一个理由！");
								} else {
									dialog.dismiss();
									EvranorApi.putCanclePurchaseOrder(oid,
											dialog.getResult(),
											mHandle);
								}
							}
						});
				dialog.show();
			}
		};
	}

	/**
	 * Shared by confirm and cancel. Any parsed response, even a failed result, triggers the list
	 * refresh broadcast and closes the activity; a failed result's message is toasted first. A
	 * reply that can't be read is such a failed result.
	 */
	public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				Result result = Result.parseResult(new ByteArrayInputStream(
						responseBody));
				if (!result.OK())
					AppContext.showToast(result.getResult_msg());
				Intent intent = new Intent();
				intent.setAction(BROADCAST_REFRESH_PURCHASE_ORDER_LIST);
				AppContext.getInstance().sendBroadcast(intent);
				// getActivity is null once the fragment is detached, so a reply arriving after the
				// user has left skips only the finish; the broadcast still goes out.
				if (getActivity() != null)
					getActivity().finish();
			} catch (Exception e) {
			}
		}

		// Transport failures only toast: the activity stays open and no refresh is broadcast.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppContext.showToast("提交失败，请检查网络");
		}
	};
}
