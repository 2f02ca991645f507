/*
 * Shows a just-submitted purchase order after fetching its details by id. The id comes from the
 * hosting activity's intent argument bundle, and without that bundle nothing is requested and the
 * views stay empty. The response body is read twice: first as a Result to check success, then as
 * JSON whose data object fills the order id, total, status and payment type lines.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 进货订单提交后的支付页：显示新订单的订单号、金额和状态（没有在线支付，货到付款）
 */
public class PayFragment extends BaseFragment {

	/**
	 * Key for the order id inside the BUNDLE_KEY_ARGS bundle.
	 */
	public static final String ORDER_ID_KEY = "order_id";

	private TextView orderIdTv;
	private TextView orderTotalTv;
	private TextView orderStatusTv;
	private TextView orderTypeTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_purchase_pay, container, false);
		orderIdTv = (TextView) view.findViewById(R.id.pay_order_id);
		orderTotalTv = (TextView) view.findViewById(R.id.pay_order_total);
		orderStatusTv = (TextView) view.findViewById(R.id.pay_order_status);
		orderTypeTv = (TextView) view.findViewById(R.id.pay_order_type);
		initData();
		return view;
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle == null) {
			return;
		}
		showWaitDialog();
		EvranorApi.getPurchaseOrderDetail(bundle.getString(ORDER_ID_KEY), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideWaitDialog();
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (!res.OK()) {
					AppContext.showToast(res.getResult_msg());
					return;
				}
				try {
					// A new stream over the same bytes is needed because the Result parse read its
					// own stream.
					JsonNode order = new ObjectMapper().readTree(new ByteArrayInputStream(responseBody)).path("data");
					String[] states = getResources().getStringArray(R.array.purchase_order_state);
					// status indexes the purchase_order_state string array, and a missing status
					// reads as 0.
					int status = order.path("status").asInt();
					orderIdTv.setText(getString(R.string.order_id, order.path("order_id").asText()));
					orderTotalTv.setText(getString(R.string.order_total, order.path("amount_total").asText()));
					orderStatusTv.setText(getString(R.string.purchase_order_status,
							status >= 0 && status < states.length ? states[status] : ""));
					// Only payment_type 2 is shown as online payment. Any other value, including a
					// missing one read as 0, shows cash on delivery.
					orderTypeTv.setText(getString(R.string.order_manage_pay_type,
							order.path("payment_type").asInt() == 2 ? "线上支付" : "货到付款"));
				} catch (Exception e) {
					// Catches JSON read errors and anything thrown while filling the text lines.
					AppContext.showToast("获取订单信息失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitDialog();
				AppContext.showToast("获取订单信息失败,请检查网络");
			}
		});
	}
}
