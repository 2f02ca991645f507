/*
 * Shows product search results, each row with an image loaded by URL, a name, a unit and a unit
 * price. getRealView reuses a row that comes back as convertView with its ViewHolder tag, and
 * inflates and tags a new row otherwise. Images go through one static loader shared by every
 * instance. The loader's callbacks show a progress bar in place of the image until loading ends.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * 商品搜索Adapter
 * 
 */
public class ProductSearchAdapter extends ListBaseAdapter<Product> {
	private static KJBitmap kjb = new KJBitmap();

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		// The context is taken from the parent list, so the adapter needs no constructor argument.
		final Context mContext = parent.getContext();
		ViewHolder vh = null;

		// A convertView with no tag is inflated anew, since there is no holder to recover from it.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(mContext).inflate(
					R.layout.list_cell_product_search, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		// vh is reassigned after its declaration, so the anonymous callback cannot capture it, but
		// this final copy can be captured.
		final ViewHolder holder = vh;
		Product product = mDatas.get(position);
		// An empty image URL skips loading and shows the smallimg drawable instead.
		if (!StringUtils.isEmpty(product.getImage1())) {
			kjb.display(vh.proImg, product.getImage1(), new BitmapCallBack() {

				@Override
				public void onPreLoad() {
					super.onPreLoad();
					// INVISIBLE keeps the image's layout space while the progress bar shows.
					// onFinish makes the image visible again and removes the bar with GONE.
					holder.proImg.setVisibility(View.INVISIBLE);
					holder.proBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					holder.proImg.setVisibility(View.VISIBLE);
					holder.proBar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(Bitmap bitmap) {
					super.onSuccess(bitmap);
					holder.proImg.setImageBitmap(bitmap);
				}
			});
		} else {
			vh.proImg.setImageResource(R.drawable.smallimg);
		}
		vh.proName.setText(product.getProduct_name());
		// getProduct_unit must not be null here, because it is split on single spaces before
		// StringUtils.arrayToString formats the parts.
		vh.proUnit.setText(StringUtils.arrayToString(product
				.getProduct_unit().split(" ")));
		// getString fills the product_unit_price_fh pattern with the unit price.
		vh.proPrice.setText(mContext.getString(R.string.product_unit_price_fh,
				product.getUnit_price()));

		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.product_list_img)
		ImageView proImg;
		@InjectView(R.id.product_list_name)
		TextView proName;
		@InjectView(R.id.product_list_standard)
		TextView proUnit;
		@InjectView(R.id.product_list_price)
		TextView proPrice;
		@InjectView(R.id.product_image_loading_bar)
		ProgressBar proBar;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
