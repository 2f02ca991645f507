/*
 * Shows product categories as read-only rows of name, goods count and order count. getRealView
 * reuses a row passed back as convertView when that row carries a ViewHolder tag. Otherwise it
 * inflates a new row and tags it, so the widget lookup for a row happens only once.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.ProductCategory;

public class ProductCategorySimpleAdapter extends ListBaseAdapter<ProductCategory> {

	private LayoutInflater inflater;
	private Context context;
	
	public ProductCategorySimpleAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A convertView with no tag is treated like a fresh row, since there is no holder to
		// recover from it.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(
					R.layout.list_cell_product_category_simple, parent, false);
			viewHolder = new ViewHolder(convertView);
			// Storing the holder on the row is what lets the reuse branch above find it on the
			// next call.
			convertView.setTag(viewHolder);
		}
		ProductCategory category = mDatas.get(position);
		// A null category leaves the row untouched, so on a reused row the previous item's text
		// stays.
		if (category != null) {
			viewHolder.categoryName.setText(category.getCategoryName());
			// product_num and order_num are format patterns, filled here with the goods count and
			// the order count.
			viewHolder.categoryNum.setText(String.format(
					context.getString(R.string.product_num),
					category.getGoodsNum()));
			viewHolder.orderNum.setText(String.format(
					context.getString(R.string.order_num),
					category.getOrderNum()));
		}
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.product_category_name)
		TextView categoryName;
		@InjectView(R.id.product_num)
		TextView categoryNum;
		@InjectView(R.id.order_num)
		TextView orderNum;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
