/*
 * Fills the four view fields of PurchaseCardFragment with views looked up by id in a given source.
 * reset sets the same four fields back to null, so both methods must name the same fields.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PurchaseCardFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails here
   * with the quoted field name instead of leaving a null field. Each cast assumes the id names a
   * view of that field's type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.PurchaseCardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_purchase_new_car_bg, "field 'carBgIv'");
    target.carBgIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_car_number, "field 'numberTv'");
    target.numberTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.error_layout_purchase_new, "field 'errorLayout'");
    target.errorLayout = (cn.evranor.fruitseller.ui.empty.EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.lv_purchase_new_list, "field 'listView'");
    target.listView = (android.widget.ListView) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.PurchaseCardFragment target) {
    target.carBgIv = null;
    target.numberTv = null;
    target.errorLayout = null;
    target.listView = null;
  }
}
