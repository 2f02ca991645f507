/*
 * Shows purchase orders as list rows. getRealView inflates a row once, tags it with its ViewHolder
 * for reuse, writes the DealerOrder's id, times, total and status into it, and wires the detail
 * button. The Context from the constructor is used both for inflation and for formatting the
 * string resources. A click on the button opens that order through UIHelper.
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
import cn.evranor.fruitseller.bean.DealerOrder;
import cn.evranor.fruitseller.util.UIHelper;

public class PurchaseOrderAdapter extends ListBaseAdapter<DealerOrder>{

	private Context context;
	
	public PurchaseOrderAdapter(Context context){
		this.context = context;
	}
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null || convertView.getTag() == null){
			convertView = getLayoutInflater(context).inflate(R.layout.list_cell_purchase_order_new, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		DealerOrder dto = mDatas.get(position);
		vh.orderId.setText(context.getString(R.string.order_id,dto.getId()));
		// The listener is replaced on every bind, so a recycled row opens the order it now shows,
		// not the one it showed before.
		vh.showBtn.setOnClickListener(orderDetailClick(dto));
		vh.startTime.setText(context.getString(R.string.order_time,"下单",dto.getOrder_time()));
		vh.sendTime.setText(context.getString(R.string.order_appointment_time,dto.getPoint_time()));
		vh.orderTotal.setText(context.getString(R.string.order_total, dto.getAmount_total()));

		// Statuses of 2 and below hide the label. Above 2 the label shows getStatus's text: status
		// 4 shows 用户取消 and status 3 shows 订单完成.
		if(dto.getStatus() > 2){
			vh.orderStatus.setVisibility(View.VISIBLE);
			vh.orderStatus.setText(context.getString(R.string.purchase_order_status,getStatus(dto.getStatus())));
		}else{
			vh.orderStatus.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View.OnClickListener orderDetailClick(final DealerOrder dto){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showPurchaseOrderDetail(context,dto);
			}
		};
	}
	
	private String getStatus(int status){
		// Any status other than 4 (cancelled by user) or 5 (cancelled by merchant) falls back to
		// 订单完成 (order complete), including unknown values such as 9.
		String result = "订单完成";
		switch(status){
		case 4:
			result = "用户取消";
			break;
		case 5:
			result = "商户取消";
			break;
		}
		return result;
	}
	
	static class ViewHolder{
		@InjectView(R.id.purchase_order_list_status_txt)
		TextView orderStatus;
		@InjectView(R.id.purchase_order_list_total_txt)
		TextView orderTotal;
		@InjectView(R.id.purchase_order_list_show_btn)
		Button showBtn;
		@InjectView(R.id.purchase_order_list_start_time_txt)
		TextView startTime;
		@InjectView(R.id.purchase_order_list_send_time_txt)
		TextView sendTime;
		@InjectView(R.id.purchase_order_list_oid_txt)
		TextView orderId;
		public ViewHolder(View view) {
			ButterKnife.inject(this,view);
	    }
	}


}
