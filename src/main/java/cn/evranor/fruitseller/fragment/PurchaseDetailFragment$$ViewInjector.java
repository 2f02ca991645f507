/*
 * Binds the purchase detail screen's five views, among them the list, the error layout and the
 * call button, onto the fragment's fields. inject finds each view by id in source and casts it to
 * the field's type; reset sets the same five fields back to null.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

public class PurchaseDetailFragment$$ViewInjector {
  /**
   * The fragment's initView adds its header to the mListView bound here, so this must run before
   * initView.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.PurchaseDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.ib_call_btn, "field 'call_btn'");
    target.call_btn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.purchase_bottom_rl, "field 'bottomLayout'");
    target.bottomLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_show_tel, "field 'tel'");
    target.tel = (TextView) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.PurchaseDetailFragment target) {
    target.mErrorLayout = null;
    target.call_btn = null;
    target.bottomLayout = null;
    target.mListView = null;
    target.tel = null;
  }
}
