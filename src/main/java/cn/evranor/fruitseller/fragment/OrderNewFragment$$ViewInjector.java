/*
 * Binds the fourteen views of OrderNewFragment's annotated fields from the source by id, and nulls
 * them again in reset. Besides the text fields, it binds the confirm and cancel buttons and the
 * appointment line, which the fragment shows or hides for each order.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

public class OrderNewFragment$$ViewInjector {
  /**
   * Each id must be present in the inflated layout, because findRequiredView fails and reports the
   * quoted field name when one is missing. The casts must match the widget classes declared in
   * that layout.
   */
  public static void inject(ButterKnife.Finder finder, final OrderNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_weight_message_layout, "field 'msgLaout'");
    target.msgLaout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_weigh_ok_btn, "field 'okBtn'");
    target.okBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.order_weigh_adr_txt, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_cacle_btn, "field 'cancleBtn'");
    target.cancleBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.order_weigh_message_txt, "field 'clientMsg'");
    target.clientMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.order_weight_cur_price_txt, "field 'curPrice'");
    target.curPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_oid_txt, "field 'oId'");
    target.oId = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_getperson_txt, "field 'personTv'");
    target.personTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_tel_txt, "field 'cTel'");
    target.cTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_time_txt, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_pay_type, "field 'payType'");
    target.payType = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weight_opt_layout, "field 'optLayout'");
    target.optLayout = (LinearLayout) view;
    // orderAppointment is bound even when the fragment later hides it. Hiding does not remove the
    // view, so this lookup still succeeds.
    view = finder.findRequiredView(source, R.id.order_detail_appointment_txt, "field 'orderAppointment'");
    target.orderAppointment = (TextView) view;
  }

  /**
   * Clears the same fourteen fields that inject sets, so the two lists must change together.
   */
  public static void reset(OrderNewFragment target) {
    target.msgLaout = null;
    target.okBtn = null;
    target.address = null;
    target.cancleBtn = null;
    target.clientMsg = null;
    target.mEmptyLayout = null;
    target.curPrice = null;
    target.oId = null;
    target.personTv = null;
    target.cTel = null;
    target.orderTime = null;
    target.payType = null;
    target.optLayout = null;
    target.orderAppointment = null;
  }
}
