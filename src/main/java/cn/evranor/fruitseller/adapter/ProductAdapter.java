/*
 * Binds Product items to list_cell_product_simple rows. The first image loads asynchronously
 * through a shared KJBitmap while a progress bar stands in, and the name, unit, price and sales
 * fill text views. The status button shows online or offline styling and passes taps to
 * ProductListActivity.updateOnLine, together with the row position, product id and current status.
 */
package cn.evranor.fruitseller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.ui.ProductListActivity;
import cn.evranor.fruitseller.util.StringUtils;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

public class ProductAdapter extends ListBaseAdapter<Product> {

	/**
	 * Static, so all adapter instances share one image loader.
	 */
	private static KJBitmap kjb = new KJBitmap();
	ProductListActivity productActivity;
	/**
	 * productActivity may be null; the status button then does nothing when tapped.
	 */
	public ProductAdapter(ProductListActivity productActivity){
		this.productActivity = productActivity;
	}
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		Context mContext = parent.getContext();
		ViewHolder vh;

		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(mContext).inflate(
					R.layout.list_cell_product_simple, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		
		Product product = mDatas.get(position);
		if(!StringUtils.isEmpty(product.getImage1())){
			// A final copy lets the anonymous callback reach this row's holder.
			final ViewHolder holder = vh;
			
			// The callbacks switch visibility between the image and proBar and set the bitmap on
			// success; with an empty image1 none of this runs.
			kjb.display(vh.proImg, product.getImage1(), new BitmapCallBack() {

				@Override
				public void onPreLoad() {
					// The image keeps its space while the bar shows.
					super.onPreLoad();
					holder.proImg.setVisibility(View.INVISIBLE);
					holder.proBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					// The image returns and the bar is removed from layout.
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
		}else
			vh.proImg.setImageResource(R.drawable.smallimg);
		
		vh.proName.setText(product.getProduct_name());
		// The unit string is split on single spaces, and StringUtils.arrayToString rejoins the
		// pieces.
		vh.proUnit.setText(StringUtils.arrayToString(product.getProduct_unit().split(" ")));
		vh.proPrice.setText(mContext.getString(R.string.product_unit_price_fh,product.getUnit_price()));
		vh.proSales.setText(mContext.getString(R.string.product_for_sales,product.getSales()));
		// Status 1 is online, shown as white text on green; every other value is offline, shown as
		// black text on red. Both branches set text, color and background, so recycled rows never
		// mix styles.
		if(product.getStatus()==1){
			vh.proLine.setText(mContext.getString(R.string.up_line));
			vh.proLine.setTextColor(0xFFFFFFFF);
			vh.proLine.setBackgroundResource(R.drawable.green_bg);
		}else{
			vh.proLine.setText(mContext.getString(R.string.down_line));
			vh.proLine.setTextColor(0xFF000000);
			vh.proLine.setBackgroundResource(R.drawable.red_bg);
		}
		// Position, id and status are captured at bind time, so the activity receives the values
		// this row showed when it was tapped.
		vh.proLine.setOnClickListener(updateLineClick(position,product.getId(),product.getStatus()));
		return convertView;
	}
	
	private View.OnClickListener updateLineClick(final int position,final int proId, final int status){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(productActivity!= null)
					productActivity.updateOnLine(position,proId,status);
			}
		};
	}
	
	/**
	 * Declares the same updateOnLine signature that the status listener calls on productActivity.
	 */
	public interface CallUpdateProduct{
		void updateOnLine(int position,int proId,int status);
	}

	static class ViewHolder {
		@InjectView(R.id.product_list_img) ImageView proImg;
		@InjectView(R.id.product_list_price) TextView proPrice;
		@InjectView(R.id.product_list_standard) TextView proUnit;
		@InjectView(R.id.product_list_simple_up_down_line_btn) Button proLine;
		@InjectView(R.id.product_image_loading_bar) ProgressBar proBar;
		@InjectView(R.id.product_list_sales) TextView proSales;
		@InjectView(R.id.product_list_name) TextView proName;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
