/*
 * Binds the five widgets of a product search row (price, unit, name, loading bar and image) to
 * ProductSearchAdapter.ViewHolder by resource id, and reset clears those five fields to null.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductSearchAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, naming the quoted field, so
   * list_cell_product_search must contain all five ids. Each view found is then cast to its
   * field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.adapter.ProductSearchAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list_price, "field 'proPrice'");
    target.proPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_standard, "field 'proUnit'");
    target.proUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_name, "field 'proName'");
    target.proName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_image_loading_bar, "field 'proBar'");
    target.proBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.product_list_img, "field 'proImg'");
    target.proImg = (ImageView) view;
  }

  public static void reset(cn.evranor.fruitseller.adapter.ProductSearchAdapter.ViewHolder target) {
    target.proPrice = null;
    target.proUnit = null;
    target.proName = null;
    target.proBar = null;
    target.proImg = null;
  }
}
