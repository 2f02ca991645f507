/*
 * Shows one order that is newly placed or out for delivery, and lets the seller act on it.
 * onCreateView reads the Order from the activity's intent, and initViews fills the product rows
 * and details, marks whether the order is an appointment and wires the buttons. Confirming sends a
 * delivery request, limited by the appointment time, and cancelling first asks for a refusal
 * reason. Both requests report to the shared mHandle, which broadcasts BROADCAST_REFRESH_WEIGH and
 * closes the activity once a reply parses.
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
import cn.evranor.fruitseller.bean.Order;
import cn.evranor.fruitseller.bean.OrderList;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.OrderRefuseDialog;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 有已下单或者正在送货的订单
 * 
 */
public class OrderNewFragment extends BaseFragment {

    public final static String ORDER_KEY = "order_key";
    protected static final String TAG = OrderNewFragment.class.getSimpleName();
    /**
     * Action of the broadcast sent through AppContext after a reply parses, whether the reply's
     * result is OK or not.
     */
    public static String BROADCAST_REFRESH_WEIGH = "broadcast_refresh_weigh";
    @InjectView(R.id.order_weight_message_layout)
    LinearLayout msgLaout;
    @InjectView(R.id.order_weigh_ok_btn)
    Button okBtn;
    @InjectView(R.id.order_weigh_adr_txt)
    TextView address;
    @InjectView(R.id.order_weigh_cacle_btn)
    Button cancleBtn;
    @InjectView(R.id.order_weigh_message_txt)
    TextView clientMsg;
    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.order_weight_cur_price_txt)
    TextView curPrice;
    @InjectView(R.id.order_weigh_oid_txt)
    TextView oId;
    @InjectView(R.id.order_weigh_getperson_txt)
    TextView personTv;
    @InjectView(R.id.order_weigh_tel_txt)
    TextView cTel;
    @InjectView(R.id.order_time_txt)
    TextView orderTime;
    @InjectView(R.id.order_pay_type)
    TextView payType;
    @InjectView(R.id.order_weight_opt_layout)
    LinearLayout optLayout;
    @InjectView(R.id.order_detail_appointment_txt)
    TextView orderAppointment;

    private Order order;
    /**
     * Set in initViews when the order counts as an appointment, and read later by the confirm
     * listener. It starts false, so an order that fails that check is confirmed with no time
     * limit.
     */
    private boolean isAppointment = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.fragment_order_new, container,
                false);
        ButterKnife.inject(this, view);
        // The order comes from the activity's intent extras, not from fragment arguments. Without
        // the bundle, order stays null and the empty state is shown.
        Bundle args = getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
        if (args != null)
            order = (Order) args.getSerializable(ORDER_KEY);
        initViews(view);
        return view;
    }

    /**
     * 初始化界面
     * 
     * @param view
     */
    private void initViews(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        if (order != null) {
            ArrayList<Product> proList = order.getProductList();
            for (int i = 0; i < proList.size(); i++) {
                Product product = proList.get(i);
                View optView = mInflater.inflate(
                        R.layout.view_order_product_list, null);
                TextView proName = (TextView) optView
                        .findViewById(R.id.order_pro_name);
                TextView proNum = (TextView) optView
                        .findViewById(R.id.order_pro_num);
                TextView proPrice = (TextView) optView
                        .findViewById(R.id.order_pro_price);
                // The row name joins the product name directly with its unit, trimmed of
                // surrounding spaces, with no separator.
                proName.setText(product.getProduct_name() + product.getProduct_unit().trim());
                proNum.setText("X" + product.getProduct_num());
                proPrice.setText(getString(R.string.order_total_price,
                        product.getUnit_price()));
                optLayout.addView(optView);
            }
            // Only payment type 2 counts as online payment here. Every other value, including 0,
            // is labelled cash on delivery.
            payType.setText(getString(
                    R.string.order_manage_pay_type, 
                    order.getPayment_Type() == 2 ? "线上支付" : "货到付款"));
            curPrice.setText(getString(R.string.order_total_price, order.getAmount_total()));
            if (!StringUtils.isEmpty(order.getRemark())) {
                msgLaout.setVisibility(View.VISIBLE);
                clientMsg.setText(order.getRemark());
            } else {
                msgLaout.setVisibility(View.GONE);
            }
            oId.setText(getString(R.string.order_id, order.getId()));
            cTel.setText(getString(R.string.order_ctel, order.getcTel()));
            address.setText(getString(R.string.order_address,
                    order.getAddress()));
            // The time line shows the order time for new orders and the send time for orders being
            // delivered. For any other status it keeps the layout's own text.
            if(order.getStatus() == OrderList.NEW_STATUS){
                orderTime.setText(getString(R.string.order_time, "下单", order.getOrderTime()));
            } else if (order.getStatus() == OrderList.SENDING_STATUS){
                orderTime.setText(getString(R.string.order_time, "送货", order.getSendTime()));
            }
            // An order counts as an appointment when calDateDifferent between the order time and
            // the delivery start is positive. The start time is then shown, and isAppointment is
            // set for the confirm listener.
            if(StringUtils.calDateDifferent(order.getOrderTime(), order.getExpressStart()) > 0){
                isAppointment = true;
                orderAppointment.setVisibility(View.VISIBLE);
                orderAppointment.setText(getString(R.string.order_appointment_time, order.getExpressStart()));
            } else {
                orderAppointment.setVisibility(View.GONE);
            }
            // Only new orders get the confirm button, while the cancel listener is attached for
            // every status.
            if (order.getStatus() == OrderList.NEW_STATUS) {
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setOnClickListener(commitClick(order.getId(), order.getExpressStart()));
            } else {
                okBtn.setVisibility(View.GONE);
            }
            cancleBtn.setOnClickListener(cancleClick(order.getId()));
            personTv.setText(getString(R.string.order_person,
                    order.getTruename()));
            cTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "tel:" + order.getcTel();
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse(uri));
                    getActivity().startActivity(intent);
                }
            });
        } else {
            // no order passed: show the empty state
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * Captures the order id and the delivery start, so the listener needs no further lookups. For
     * appointments it compares the current time with the start: a difference of 1800 is under 3600
     * and sends the delivery request, while 7200 only shows the refusal toast. Any value below
     * 3600, negative values included, sends the request.
     */
    private View.OnClickListener commitClick(final int oid, final String expressStart) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAppointment){
                    String curTime = StringUtils.getCurTimeStr();
                    // appointment orders may only be delivered within an hour of the start time
                    if(StringUtils.calDateDifferent(curTime, expressStart) < 3600){
                        EvranorApi.putDeliveryOrder(oid, mHandle);
                    } else {
                        AppContext.showToast(R.string.order_appointment_refuse);
                    }
                } else {
                    EvranorApi.putDeliveryOrder(oid, mHandle);
                }
            }
        };
    }

    private View.OnClickListener cancleClick(final int oid) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refusal reason comes from the dialog's own selection, and the negative
                // button has no listener attached.
                final OrderRefuseDialog dialog = new OrderRefuseDialog(
                        getActivity());
                dialog.setTitle(R.string.choose_refuse);
                dialog.setNegativeButton(R.string.btn_cancel, null);
                dialog.setPositiveButton(R.string.btn_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d,
                                    int which) {
                                // With no reason chosen, a toast asks the user to pick one and
                                // this branch does not call dismiss. Only a non-empty reason
                                // dismisses the dialog and sends the cancel request with that
                                // reason.
                                if (StringUtils.isEmpty(dialog.getResult())) {
                                    AppContext.showToast("请选择一个理由！");
                                } else {
                                    dialog.dismiss();
                                    EvranorApi.putCancleOrder(oid,
                                            dialog.getResult(), mHandle);
                                }
                            }
                        });
                dialog.show();
            }
        };
    }

    /**
     * Shared by the delivery and cancel requests, so both requests end the same way.
     */
    public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Any exception from parsing or from the later steps is caught and dropped, which
            // leaves the screen open with no message.
            try {
                Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
                // A failed result only shows the server's message. The refresh broadcast and
                // finish still follow, so the screen closes either way.
                if (!result.OK()) {
                    AppContext.showToast(result.getResult_msg());
                } 
                Intent intent = new Intent();
                intent.setAction(BROADCAST_REFRESH_WEIGH);
                AppContext.getInstance().sendBroadcast(intent);
                // The reply can arrive after the fragment has left its activity, so finish is
                // called only while an activity is attached.
                if (getActivity() != null)
                    getActivity().finish();
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            // A network or HTTP failure only shows a submit-failed toast. The screen stays open
            // and the buttons stay active.
            AppContext.showToast("提交失败，请检查网络");
        }
    };
}
