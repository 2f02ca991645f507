/*
 * Feeds a drag-sortable list of product categories, drawing each row with its name, goods count,
 * order count, an edit link and a selection check box. Selection lives in a set of categories that
 * is shared by reference with the caller. The check boxes read that set when a row is drawn and
 * toggle it on click, and refrushCheck swaps it out. When the drag list reports a move,
 * changePosition reorders the backing list, redraws it, and passes the ids of the moved and target
 * categories to the owning fragment's updateCategory.
 */
package cn.evranor.fruitseller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.ProductCategory;
import cn.evranor.fruitseller.fragment.ProductCategoryListFragment;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.widget.DragListView;

import java.util.HashSet;

/**
 * 商品分类拖动排序Adapter
 */
public class ProductCategoryDragListAdapter extends ListBaseAdapter<ProductCategory> implements DragListView.DragListener{
	private LayoutInflater mInflater;
	private ProductCategoryListFragment fragment;
	/**
	 * Holds the currently checked categories. The constructor keeps the caller's set itself rather
	 * than a copy of it, so toggles made here are seen by whoever passed it in.
	 */
	private HashSet<ProductCategory> isCheckSet;
	
	public ProductCategoryDragListAdapter(ProductCategoryListFragment fragment, HashSet<ProductCategory> isCheckSet) {
		mInflater = LayoutInflater.from(fragment.getActivity());
		this.fragment = fragment;
		this.isCheckSet = isCheckSet;
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		View itemView = mInflater.inflate(R.layout.list_cell_product_category_drag, parent, false);
		ViewHolder viewHolder = new ViewHolder(itemView);
        final ProductCategory category = mDatas.get(position);
        if (category != null) {
        	viewHolder.categoryName.setText(category.getCategoryName());
        	// Both string resources are format patterns. String.format fills them with the goods
        	// count and the order count.
        	viewHolder.categoryGoodNum.setText(String.format(fragment.getString(R.string.product_num), category.getGoodsNum()));
        	viewHolder.categoryOrderNum.setText(String.format(fragment.getString(R.string.order_num), category.getOrderNum()));
        	// The edit listener captures this row's position and category, and the edit screen is
        	// opened with both.
        	viewHolder.editCategory.setOnClickListener(editCategoryClick(position, category));
        	// The check state is read from the set on every draw, so a redrawn row always shows
        	// the set's current membership.
        	viewHolder.categroyCheck.setChecked(isCheckSet.contains(category));
        	viewHolder.categroyCheck.setOnClickListener(new View.OnClickListener(){//单独绑定监听器
				@Override
				public void onClick(View v) {
					// This only toggles set membership and does not redraw the list, since the
					// check box has already flipped its own shown state on click.
					if( isCheckSet.contains(category)){
						isCheckSet.remove(category);
					} else {
						isCheckSet.add(category);
					}
				}});
        }
        
        return itemView;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}
	
	public void refrushCheck(HashSet<ProductCategory> datas){
		// A null argument is replaced by an empty set, so later contains calls never meet null.
		// notifyDataSetChanged then redraws every row's check box from the new set.
		this.isCheckSet = datas==null? new HashSet<ProductCategory>():datas;
		this.notifyDataSetChanged();
	}

	@Override
	public ProductCategory getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id does not stay with its category across a reorder.
		return position;
	}

	@Override
	public void changePosition(int startPosition, int endPosition) { // 把开始位置的数据移到结束位置，并刷新界面
		// Example with [A, B, C, D], start 1 and end 3: from_item is B and end_item is D. The
		// removal gives [A, C, D], inserting at 3 gives [A, C, D, B], and updateCategory receives
		// B's id, then D's id.
		ProductCategory from_item = mDatas.get(startPosition);
		// end_item is read before the removal because removing shifts every later element down one
		// place, after which endPosition could point at a different entry.
		ProductCategory end_item = mDatas.get(endPosition);
		mDatas.remove(startPosition);
		mDatas.add(endPosition, from_item);
		
		notifyDataSetChanged();
		// The fragment is told only after the local list has already been reordered and redrawn,
		// and it receives category ids, not positions.
		fragment.updateCategory(from_item.getId(), end_item.getId());
	}
	
	private View.OnClickListener editCategoryClick(final int position, final ProductCategory category) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showProudctCategoryEdit(fragment.getActivity(), category, position);
			}
		};
	}

	/**
	 * Contract for receiving a drag result: the id of the moved entry, then the id of the entry it
	 * was dropped on.
	 */
	public static interface DragSortCallMethod {

		public abstract void updateCategory(int posionId, int destPosionId);
	}
	
	/**
	 * Holds one row's widgets. ButterKnife.inject fills each annotated field from the row view
	 * using the id in its annotation.
	 */
	static class ViewHolder {
        @InjectView(R.id.product_category_name) TextView categoryName;
        @InjectView(R.id.product_category_drag_edit_txt) TextView editCategory;
        @InjectView(R.id.product_category_list_left_img_choose) CheckBox categroyCheck;
        @InjectView(R.id.product_category_good_num) TextView categoryGoodNum;
        @InjectView(R.id.drag_img) ImageView dragImg;
        @InjectView(R.id.product_category_order_num) TextView categoryOrderNum;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
