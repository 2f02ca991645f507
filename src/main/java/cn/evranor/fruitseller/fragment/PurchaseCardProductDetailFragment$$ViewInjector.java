/*
 * Fills the five view fields of PurchaseCardProductDetailFragment with views found by id in a
 * given source. reset sets the same five fields back to null, so the two methods must name the
 * same fields.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PurchaseCardProductDetailFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails here with the quoted field
   * name instead of leaving a null field. Each cast assumes the id names a view of the matching
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.PurchaseCardProductDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_good_detail_name, "field 'nameTv'");
    target.nameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_good_detail_icon, "field 'iconIv'");
    target.iconIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_good_detail_detail, "field 'detailTv'");
    target.detailTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_good_detail_product_description, "field 'desTv'");
    target.desTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_good_detail_price, "field 'priceTv'");
    target.priceTv = (android.widget.TextView) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.PurchaseCardProductDetailFragment target) {
    target.nameTv = null;
    target.iconIv = null;
    target.detailTv = null;
    target.desTv = null;
    target.priceTv = null;
  }
}
