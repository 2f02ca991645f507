/*
 * Binds and unbinds the seven view fields of ProductTplAdapter.ViewHolder: inject finds each
 * required view by its resource id in the source and casts it to the field's widget type, and
 * reset sets the same fields back to null.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductTplAdapter$ViewHolder$$ViewInjector {
  /**
   * Each cast assumes the layout declares that id with the matching widget class, otherwise a
   * ClassCastException follows; the string argument names the field in the error findRequiredView
   * reports when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final ProductTplAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_loading_bar, "field 'bar'");
    target.bar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.goods_tpl_product_unit, "field 'tplProductUnit'");
    target.tplProductUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_tpl_name, "field 'tplName'");
    target.tplName = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_tpl_price, "field 'tplPrice'");
    target.tplPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_img, "field 'tplImg'");
    target.tplImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_item_bg_rl, "field 'bgRl'");
    target.bgRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.goods_check, "field 'tplCheck'");
    target.tplCheck = (CheckBox) view;
  }

  /**
   * Drops every reference inject set, so the holder no longer keeps the row's views; it must be
   * injected again before use.
   */
  public static void reset(ProductTplAdapter.ViewHolder target) {
    target.bar = null;
    target.tplProductUnit = null;
    target.tplName = null;
    target.tplPrice = null;
    target.tplImg = null;
    target.bgRl = null;
    target.tplCheck = null;
  }
}
