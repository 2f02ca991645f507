/*
 * Shows a read-only detail of one order that arrives through the host activity's intent.
 * onCreateView inflates the layout, binds the annotated views, takes the Order out of the intent
 * bundle and hands off to initViews. initViews adds one row per product and fills the price,
 * remark, contact, address, time and payment fields, or shows the no-data state when no order
 * came. Tapping the phone number starts a call to the customer.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Order;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.StringUtils;

import java.util.ArrayList;

public class OrderManageFragment extends BaseFragment {

    public final static String ORDER_KEY = "order_key";
    protected static final String TAG = OrderManageFragment.class
            .getSimpleName();

    @InjectView(R.id.order_manage_time_txt)
    TextView orderTime;
    @InjectView(R.id.order_manage_send_time)
    TextView sendTime;
    @InjectView(R.id.order_manage_oid_txt)
    TextView oId;
    @InjectView(R.id.order_manage_tel_txt)
    TextView cTel;
    @InjectView(R.id.order_manage_opt_layout)
    LinearLayout optLayout;
    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.order_manage_getperson_txt)
    TextView personTv;
    @InjectView(R.id.order_manage_message_txt)
    TextView clientMsg;
    @InjectView(R.id.order_manage_adr_txt)
    TextView address;
    @InjectView(R.id.order_manage_message_layout)
    LinearLayout msgLaout;
    @InjectView(R.id.order_manage_pay_layout)
    View payLayou;
    @InjectView(R.id.order_manage_cur_price_txt)
    TextView curPrice;
    @InjectView(R.id.order_manage_pay_type)
    TextView payType;

    /**
     * Set only in onCreateView from the intent bundle. It stays null when the bundle or the key is
     * missing, and initViews treats that as the empty case.
     */
    private Order order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mInflater is kept on the fragment because initViews inflates each product row with it.
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.fragment_order_manage,
                container, false);
        // Binding must happen before initViews, which writes to the injected fields.
        ButterKnife.inject(this, view);
        // Arguments are read from the activity's intent under BUNDLE_KEY_ARGS, not from the
        // fragment's own arguments, so the order must arrive under ORDER_KEY inside that bundle.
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
            // Each product becomes one inflated row appended to optLayout in list order, and an
            // empty list adds no rows.
            for (int i = 0; i < proList.size(); i++) {
                Product product = proList.get(i);
                View optView = mInflater.inflate(R.layout.view_order_see, null);
                TextView proName = (TextView) optView
                        .findViewById(R.id.view_manage_see_name);
                TextView proNum = (TextView) optView
                        .findViewById(R.id.view_manage_see_unit_num);
                TextView proPrice = (TextView) optView
                        .findViewById(R.id.view_manage_see_price);

                proName.setText(product.getProduct_name());
                // A quantity of 3 shows as X3.
                proNum.setText("X" + product.getProduct_num());
                proPrice.setText(getString(R.string.order_total_price,
                        product.getUnit_price()));
                optLayout.addView(optView);
            }
            curPrice.setText(getString(R.string.order_total_price, order.getAmount_total()));
            // The remark block is shown only when the remark is non-empty. Otherwise it is removed
            // from the layout with GONE.
            if (!StringUtils.isEmpty(order.getRemark())) {
                msgLaout.setVisibility(View.VISIBLE);
                clientMsg.setText(order.getRemark());
            } else {
                msgLaout.setVisibility(View.GONE);
            }
            oId.setText(getString(R.string.order_id, order.getId()));
            cTel.setText(getString(R.string.order_ctel, order.getcTel()));
            address.setText(getString(R.string.order_address, order.getAddress()));
            orderTime.setText(getString(R.string.order_manage_new_time, order.getOrderTime()));
            payType.setText(getString(R.string.order_manage_pay_type, getPayType(order.getPayment_Type())));
            // A send time equal to the string "0" hides the line. Any other value is formatted
            // into the text, and a null becomes the text null.
            if("0".equals(order.getSendTime())){
                sendTime.setVisibility(View.GONE);
            } else {
                sendTime.setText(getString(R.string.order_manage_send_time, order.getSendTime()));                
            }
            personTv.setText(getString(R.string.order_person,
                    order.getTruename()));
            // ACTION_CALL dials at once instead of opening the dialer, and on Android it needs the
            // CALL_PHONE permission.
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
     * Maps the numeric payment type to a label: 0 gives unpaid, 1 gives cash on delivery and 2
     * gives online payment. Any other value keeps the starting unpaid label, so 5, for example,
     * shows as unpaid.
     */
    private String getPayType(int payType) {
        String result = "未付款";
        switch (payType) {
        case 0:
            result = "未付款";
            break;
        case 1:
            result = "货到付款";
            break;
        case 2:
            result = "线上付款";
            break;
        default:
            break;
        }
        return result;
    }

}
