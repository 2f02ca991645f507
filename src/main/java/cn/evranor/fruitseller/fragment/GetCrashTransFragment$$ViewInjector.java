/*
 * Binds the list and the five summary text views of GetCrashTransFragment's layout into its fields
 * and releases them. inject resolves each id through the Finder, which gets the quoted field name
 * for its error if the view is missing, and casts the view to the field's type.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class GetCrashTransFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.GetCrashTransFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_transdetail_list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.trans_total_online_money, "field 'onlineTotalMoyTv'");
    target.onlineTotalMoyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.trans_getable_money, "field 'couldMoyTv'");
    target.couldMoyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.trans_total_orders, "field 'ordersTv'");
    target.ordersTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.trans__get_money, "field 'getMoyTv'");
    target.getMoyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.trans_total_has, "field 'totalTv'");
    target.totalTv = (TextView) view;
  }

  /**
   * Nulls all six fields so the fragment stops referencing the old layout.
   */
  public static void reset(cn.evranor.fruitseller.fragment.GetCrashTransFragment target) {
    target.listView = null;
    target.onlineTotalMoyTv = null;
    target.couldMoyTv = null;
    target.ordersTv = null;
    target.getMoyTv = null;
    target.totalTv = null;
  }
}
