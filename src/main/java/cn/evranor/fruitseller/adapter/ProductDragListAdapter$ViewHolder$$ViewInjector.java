/*
 * Binds the seven widgets of a drag-list product row to ProductDragListAdapter.ViewHolder by
 * resource id: check box, loading bar, drag handle, unit, price, image and name. reset sets all
 * seven fields back to null.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductDragListAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so the row layout must hold all seven ids. A missing id makes
   * findRequiredView fail with the quoted field name, and a widget of another type fails at its
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.adapter.ProductDragListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list_drag_img_choose, "field 'proCheck'");
    target.proCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_image_loading_bar, "field 'proBar'");
    target.proBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.drag_img, "field 'dragImg'");
    target.dragImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_list_standard, "field 'proUnit'");
    target.proUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_price, "field 'proPrice'");
    target.proPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_img, "field 'proImg'");
    target.proImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_list_name, "field 'proName'");
    target.proName = (TextView) view;
  }

  public static void reset(cn.evranor.fruitseller.adapter.ProductDragListAdapter.ViewHolder target) {
    target.proCheck = null;
    target.proBar = null;
    target.dragImg = null;
    target.proUnit = null;
    target.proPrice = null;
    target.proImg = null;
    target.proName = null;
  }
}
