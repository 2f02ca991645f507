/*
 * Binds the purchase-order submit screen's seven views onto the fragment's fields, and clears them
 * again. inject looks up each view by id in source through the finder, casts it to the field's
 * type and assigns it; findRequiredView fails with the quoted field name when the id is absent.
 * reset sets the same seven fields back to null, so the fragment holds no views once its layout is
 * gone.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PurchaseCardSubmitFragment$$ViewInjector {
  /**
   * Each cast must match the view type in the layout, or a ClassCastException is thrown before the
   * remaining fields are bound.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.PurchaseCardSubmitFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_submit_all_price, "field 'allPriceTv'");
    target.allPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_submit_shop, "field 'shopTv'");
    target.shopTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_submit_phone, "field 'phoneTv'");
    target.phoneTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_purchase_new_submit_products, "field 'productsFl'");
    target.productsFl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_submit_carriage, "field 'carriageTv'");
    target.carriageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_submit_address, "field 'addressTv'");
    target.addressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_new_submit_commit, "field 'commitTv'");
    target.commitTv = (TextView) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.PurchaseCardSubmitFragment target) {
    target.allPriceTv = null;
    target.shopTv = null;
    target.phoneTv = null;
    target.productsFl = null;
    target.carriageTv = null;
    target.addressTv = null;
    target.commitTv = null;
  }
}
