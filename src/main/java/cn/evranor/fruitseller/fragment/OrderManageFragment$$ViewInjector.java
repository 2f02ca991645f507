/*
 * Binds the thirteen views that OrderManageFragment's annotated fields name, looking each one up
 * by its id in the given source, and nulls them again. The fragment runs inject right after
 * inflating its layout and before it reads any field, and reset leaves the fragment holding no
 * view references.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

public class OrderManageFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error that names the quoted field when an id is missing from
   * the source, so every id here must exist in the inflated layout. Each result is then cast to
   * the field's type, and a cast to the wrong widget class throws.
   */
  public static void inject(ButterKnife.Finder finder, final OrderManageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_manage_time_txt, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_send_time, "field 'sendTime'");
    target.sendTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_oid_txt, "field 'oId'");
    target.oId = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_tel_txt, "field 'cTel'");
    target.cTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_opt_layout, "field 'optLayout'");
    target.optLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.order_manage_getperson_txt, "field 'personTv'");
    target.personTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_message_txt, "field 'clientMsg'");
    target.clientMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_adr_txt, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_message_layout, "field 'msgLaout'");
    target.msgLaout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_manage_pay_layout, "field 'payLayou'");
    // payLayou is declared as a plain View, so no cast is needed here.
    target.payLayou = view;
    view = finder.findRequiredView(source, R.id.order_manage_cur_price_txt, "field 'curPrice'");
    target.curPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_pay_type, "field 'payType'");
    target.payType = (TextView) view;
  }

  /**
   * Clears the same thirteen fields that inject sets, so a field added to one list must be added
   * to the other.
   */
  public static void reset(OrderManageFragment target) {
    target.orderTime = null;
    target.sendTime = null;
    target.oId = null;
    target.cTel = null;
    target.optLayout = null;
    target.mEmptyLayout = null;
    target.personTv = null;
    target.clientMsg = null;
    target.address = null;
    target.msgLaout = null;
    target.payLayou = null;
    target.curPrice = null;
    target.payType = null;
  }
}
