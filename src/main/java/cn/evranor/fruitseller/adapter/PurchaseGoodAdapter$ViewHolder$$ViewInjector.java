/*
 * Binds the views of a product row to a PurchaseGoodAdapter.ViewHolder. inject looks up five views
 * by id in the source and casts each one into its holder field, and reset sets those fields back
 * to null. The holder's constructor reaches this code through ButterKnife.inject.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PurchaseGoodAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail, and a view of the wrong type fails its cast. The row
   * layout must therefore contain all five ids with these widget types.
   */
  public static void inject(final ButterKnife.Finder finder, final PurchaseGoodAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_loading_bar, "field 'goodBar'");
    target.goodBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_good_standard, "field 'goodStandard'");
    target.goodStandard = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_good_pic, "field 'goodImg'");
    target.goodImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_good_price, "field 'goodPrice'");
    target.goodPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_good_title, "field 'goodTitle'");
    target.goodTitle = (TextView) view;
  }
  
  public static void reset(PurchaseGoodAdapter.ViewHolder target) {
    target.goodBar = null;
    target.goodStandard = null;
    target.goodImg = null;
    target.goodPrice = null;
    target.goodTitle = null;
  }
}
