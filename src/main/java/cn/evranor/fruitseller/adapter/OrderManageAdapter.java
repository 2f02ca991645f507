/*
 * Binds Order items to rows of list_cell_order_manage, reusing each row's ViewHolder across
 * scrolls.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Order;

public class OrderManageAdapter extends ListBaseAdapter<Order> {

	private Context context;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		// No constructor takes a Context, so one is taken from the parent on every call, before
		// inflating or formatting.
		context = parent.getContext();
		ViewHolder vh;

		// A recycled row reuses its holder; otherwise the layout is inflated once and its holder
		// is stored in the view's tag.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			// Inflating with a null root means the layout root's layout_* attributes are not
			// applied, and the list assigns its own params.
			convertView = getLayoutInflater(context).inflate(
					R.layout.list_cell_order_manage, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}

		Order order = mDatas.get(position);
		vh.orderId.setText(context.getString(R.string.order_id, order.getId()));
		vh.cTel.setText(context.getString(R.string.order_ctel, order.getcTel()));
		vh.msgTv.setText(order.getOrder_status());
		vh.personTv.setText(context.getString(R.string.order_person,
				order.getTruename()));
		vh.orderAdr.setText(context.getString(R.string.order_address,
				order.getAddress()));
		vh.orderTime.setText(context.getString(R.string.order_manage_new_time,
				order.getOrderTime()));
		return convertView;
	}

	/**
	 * ButterKnife fills these fields from the view ids when the constructor runs.
	 */
	static class ViewHolder {
		@InjectView(R.id.order_manage_oid_txt) TextView orderId;
		@InjectView(R.id.order_type_msg_txt) TextView msgTv;
		@InjectView(R.id.order_manage_getperson_txt) TextView personTv;
		@InjectView(R.id.order_manage_address_txt) TextView orderAdr;
		@InjectView(R.id.order_manage_ctel_txt) TextView cTel;
		@InjectView(R.id.order_manage_time_txt) TextView orderTime;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
