/*
 * Binds the six child views of a drag-list category row to the fields of
 * ProductCategoryDragListAdapter.ViewHolder, and clears them again. inject looks up each view by
 * its resource id through the ButterKnife finder and casts it to the field's widget type. reset
 * sets every one of those six fields back to null.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductCategoryDragListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required. findRequiredView fails when the id is absent from source, and its
   * message names the quoted field, so the row layout must contain all six ids. A view of another
   * widget type would fail at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.adapter.ProductCategoryDragListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_category_name, "field 'categoryName'");
    target.categoryName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_category_drag_edit_txt, "field 'editCategory'");
    target.editCategory = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_category_list_left_img_choose, "field 'categroyCheck'");
    target.categroyCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_category_good_num, "field 'categoryGoodNum'");
    target.categoryGoodNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.drag_img, "field 'dragImg'");
    target.dragImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_category_order_num, "field 'categoryOrderNum'");
    target.categoryOrderNum = (TextView) view;
  }

  public static void reset(cn.evranor.fruitseller.adapter.ProductCategoryDragListAdapter.ViewHolder target) {
    target.categoryName = null;
    target.editCategory = null;
    target.categroyCheck = null;
    target.categoryGoodNum = null;
    target.dragImg = null;
    target.categoryOrderNum = null;
  }
}
