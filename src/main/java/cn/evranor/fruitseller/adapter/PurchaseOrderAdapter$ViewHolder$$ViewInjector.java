/*
 * Binds the six views of a purchase-order row into a PurchaseOrderAdapter.ViewHolder. inject fills
 * the status, total, detail button, two time fields and order id from the source, and reset nulls
 * them again.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PurchaseOrderAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, so every id below must exist in the row layout.
   * showBtn must be a Button, or the cast throws.
   */
  public static void inject(final ButterKnife.Finder finder, final PurchaseOrderAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup overwrites the same local, so the assignments are independent of one another and
    // their order does not matter.
    view = finder.findRequiredView(source, R.id.purchase_order_list_status_txt, "field 'orderStatus'");
    target.orderStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_list_total_txt, "field 'orderTotal'");
    target.orderTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_list_show_btn, "field 'showBtn'");
    target.showBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.purchase_order_list_start_time_txt, "field 'startTime'");
    target.startTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_list_send_time_txt, "field 'sendTime'");
    target.sendTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.purchase_order_list_oid_txt, "field 'orderId'");
    target.orderId = (TextView) view;
  }
  
  /**
   * After reset, any use of the holder's fields throws NullPointerException until inject runs
   * again.
   */
  public static void reset(PurchaseOrderAdapter.ViewHolder target) {
    target.orderStatus = null;
    target.orderTotal = null;
    target.showBtn = null;
    target.startTime = null;
    target.sendTime = null;
    target.orderId = null;
  }
}
