/*
 * Feeds a drag-sortable list of products, drawing each row with an image loaded by URL, name,
 * unit, unit price and a selection check box. The check boxes read and toggle a set of products
 * shared by reference with the caller, and refrushCheck replaces that set and redraws. After a
 * drag, changePosition moves the product in the backing list and redraws it. It then reports the
 * moved product's id and the target product's id to the owning ProductListActivity through
 * updateProduct.
 */
package cn.evranor.fruitseller.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import cn.evranor.fruitseller.widget.DragListView;

import java.util.HashSet;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * 商品拖动排序Adapter
 */
public class ProductDragListAdapter extends ListBaseAdapter<Product> implements
		DragListView.DragListener {

	private LayoutInflater mInflater;
	private ProductListActivity activity;
	/**
	 * The constructor keeps the caller's set itself rather than a copy, so check box toggles are
	 * visible to the caller.
	 */
	private HashSet<Product> isCheckSet;
	/**
	 * The image loader is static, so one instance is shared by every instance of this adapter.
	 */
	private static KJBitmap kjb = new KJBitmap();

	public ProductDragListAdapter(ProductListActivity context, HashSet<Product> isCheckSet) {
		mInflater = LayoutInflater.from(context);
		this.activity = context;
		this.isCheckSet = isCheckSet;
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		View itemView = mInflater.inflate(R.layout.list_cell_product_drag,
				parent, false);
		final ViewHolder vh = new ViewHolder(itemView);
		final Product product = mDatas.get(position);
		if (product != null) {
			// Rows whose image URL is empty skip the loader and show the smallimg drawable
			// instead.
			if (!StringUtils.isEmpty(product.getImage1())) {
				kjb.display(vh.proImg,product.getImage1(), new BitmapCallBack() {

					@Override
					public void onPreLoad() {
						super.onPreLoad();
						// While the image loads, INVISIBLE hides it but keeps its layout space,
						// and the progress bar shows in its place. onFinish reverses both changes.
						vh.proImg.setVisibility(View.INVISIBLE);
						vh.proBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						vh.proImg.setVisibility(View.VISIBLE);
						vh.proBar.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(Bitmap bitmap) {
						super.onSuccess(bitmap);
						// The loaded bitmap is set through the holder captured for this row.
						vh.proImg.setImageBitmap(bitmap);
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
			vh.proPrice.setText(activity.getString(R.string.product_unit_price_fh,
					product.getUnit_price()));
			vh.proCheck.setChecked(isCheckSet.contains(product)); //根据Set集合标识，设置当前状态
			vh.proCheck.setOnClickListener(new View.OnClickListener() {//单独绑定点击事件

				@Override
				public void onClick(View v) {
					// A click only toggles set membership. The check box flips its own shown
					// state, so no redraw is needed.
					if (isCheckSet.contains(product)) {
						isCheckSet.remove(product);
					} else {
						isCheckSet.add(product);
					}
				}
			});
		}

		return itemView;

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Product getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refrushCheck(HashSet<Product> datas) {
		// Null is replaced by an empty set so that contains never meets null. Every row is then
		// redrawn from the new set.
		this.isCheckSet = datas == null ? new HashSet<Product>() : datas;
		this.notifyDataSetChanged();
	}

	@Override
	public void changePosition(int startPosition, int endPosition) {
		// Example with [P, Q, R], start 2 and end 0: from_item is R and end_item is P. Removal
		// leaves [P, Q], inserting at 0 gives [R, P, Q], and updateProduct gets R's id, then P's
		// id.
		Product from_item = mDatas.get(startPosition);
		// end_item is read before the removal because removing shifts later elements down, which
		// can move a different product into endPosition.
		Product end_item = mDatas.get(endPosition);
		mDatas.remove(startPosition);
		mDatas.add(endPosition, from_item);

		notifyDataSetChanged();
		// The activity is told only after the local reorder is already visible, and it receives
		// product ids, not positions.
		activity.updateProduct(from_item.getId(), end_item.getId());
	}

	static class ViewHolder {
		@InjectView(R.id.product_list_drag_img_choose)
		CheckBox proCheck;
		@InjectView(R.id.product_image_loading_bar)ProgressBar proBar;
		@InjectView(R.id.drag_img)
		ImageView dragImg;
		@InjectView(R.id.product_list_standard)
		TextView proUnit;
		@InjectView(R.id.product_list_price)
		TextView proPrice;
		@InjectView(R.id.product_list_img)
		ImageView proImg;
		@InjectView(R.id.product_list_name)
		TextView proName;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Contract for receiving a drag result from changePosition.
	 */
	public static interface DragSortCallMethod {
		public void updateProduct(int posionId, int destPosionId); // 拖动发送更改
	}
}
