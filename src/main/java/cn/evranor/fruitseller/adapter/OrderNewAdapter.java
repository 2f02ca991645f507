/*
 * Binds Order items to list_cell_order_new rows for one category fixed at construction. Per row,
 * the category decides which time is shown and with which label: the order time under 下单 (placed)
 * or the send time under 发货 (shipped). It also decides whether the weigh button opens the
 * new-order screen or the send-order screen through UIHelper. An appointment line appears only
 * when the delivery start is later than the order time.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Order;
import cn.evranor.fruitseller.bean.OrderList;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.UIHelper;

public class OrderNewAdapter extends ListBaseAdapter<Order> {


    private Context context;
    /**
     * Compared with OrderList.NEW_STATUS; any other value is treated as the shipping view.
     */
    private int mCategory;

    public OrderNewAdapter(Context context, int category) {
        this.context = context;
        mCategory = category;

    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(context).inflate(
                    R.layout.list_cell_order_new, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        Order order = mDatas.get(position);

        vh.orderId.setText(context.getString(R.string.order_id, order.getId()));
        vh.orderPerson.setText(context.getString(R.string.order_person, order.getTruename()));
        vh.cTel.setText(context.getString(R.string.order_ctel, order.getcTel()));
        // A fresh listener on every bind captures this row's order, so a recycled button never
        // acts on the previous row's order.
        vh.weighBtn.setOnClickListener(orderDetailClick(order, mCategory));
        // Payment type 2 shows 线上支付 (online payment); every other value shows 货到付款 (cash on
        // delivery).
        vh.orderPay.setText(context.getString(R.string.order_manage_pay_type, order.getPayment_Type() == 2 ? "线上支付" : "货到付款"));
        vh.orderTime.setText(getOrderTime(mCategory == OrderList.NEW_STATUS ? order.getOrderTime() : order.getSendTime()));
        vh.orderTotal.setText(context.getString(R.string.order_total, order.getAmount_total()));
        // The arguments are in the same order as in AppContext.onTimeRefresh, where a positive
        // difference means the second time is later. So a positive value here means the delivery
        // start lies after the order time.
        if(StringUtils.calDateDifferent(order.getOrderTime(),order.getExpressStart()) >0){
            vh.orderAppointment.setVisibility(View.VISIBLE);
            vh.orderAppointment.setText(context.getString(R.string.order_appointment_time, order.getExpressStart()));
        }else{
            // Must be reset to GONE, because a recycled row may still be visible from an earlier
            // order that had an appointment.
            vh.orderAppointment.setVisibility(View.GONE);
        }


        return convertView;
    }

    private String getOrderTime(String time) {
        // For NEW_STATUS the label 下单 fills R.string.order_time, otherwise 发货 does; either label
        // is paired with the time that getRealView chose.
        return mCategory == OrderList.NEW_STATUS ? context.getString(R.string.order_time, "下单", time) : context.getString(R.string.order_time, "发货", time);
    }

    private View.OnClickListener orderDetailClick(final Order order, final int mCategory) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This parameter shadows the field but always receives the same value from
                // getRealView.
                if (mCategory == OrderList.NEW_STATUS) {
                    UIHelper.showOrderNew(context, order, mCategory);
                } else {
                    UIHelper.showOrderSend(context, order, mCategory);
                }
            }
        };
    }

    static class ViewHolder {
        @InjectView(R.id.order_oid_txt) TextView orderId;
        @InjectView(R.id.order_person_txt) TextView orderPerson;
        @InjectView(R.id.order_new_pay_txt) TextView orderPay;
        @InjectView(R.id.order_total_txt) TextView orderTotal;
        @InjectView(R.id.order_weigh_btn) Button weighBtn;
        @InjectView(R.id.order_tel_txt) TextView cTel;
        @InjectView(R.id.order_time_txt) TextView orderTime;
        @InjectView(R.id.order_apointment_txt) TextView orderAppointment;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
