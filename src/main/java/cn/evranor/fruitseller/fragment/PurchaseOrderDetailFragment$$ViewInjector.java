/*
 * Binds the detail fragment's views. inject looks up each required view by its layout id through
 * the ButterKnife finder and casts it into the matching package-private field of
 * PurchaseOrderDetailFragment. reset nulls those same fields. Both methods cover the same eleven
 * fields.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

public class PurchaseOrderDetailFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and its string names the field in
   * that failure message. Each cast must match the view type in the layout, or a
   * ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.PurchaseOrderDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.purchase_order_opt_layout, "field 'optLayout'");
    target.optLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.purchase_order_ok_btn, "field 'okBtn'");
    target.okBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.purchase_order_adr_txt, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_cacle_btn, "field 'cancleBtn'");
    target.cancleBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.purchase_order_start_time_txt, "field 'startTime'");
    target.startTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_oid_txt, "field 'oId'");
    target.oId = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_stel_txt, "field 'sTel'");
    target.sTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_dtel_txt, "field 'dTel'");
    target.dTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_send_time_txt, "field 'sendTime'");
    target.sendTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.purchase_order_cur_price_txt, "field 'curPrice'");
    target.curPrice = (TextView) view;
  }

  /**
   * After this runs, any use of these fields in the fragment sees null, so work on the fragment's
   * views has to happen before it.
   */
  public static void reset(cn.evranor.fruitseller.fragment.PurchaseOrderDetailFragment target) {
    target.optLayout = null;
    target.okBtn = null;
    target.address = null;
    target.cancleBtn = null;
    target.startTime = null;
    target.oId = null;
    target.sTel = null;
    target.dTel = null;
    target.sendTime = null;
    target.mEmptyLayout = null;
    target.curPrice = null;
  }
}
