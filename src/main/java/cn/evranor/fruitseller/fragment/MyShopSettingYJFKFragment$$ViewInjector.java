/*
 * Binds the suggestion text box (et_suggestion) to et2, the contact box (et_suggestion_contacts)
 * to et1 and the submit button (btn_suggestion) to btn; inject runs after inflation, and reset
 * sets all three back to null.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopSettingYJFKFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopSettingYJFKFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_suggestion, "field 'et2'");
    target.et2 = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_suggestion_contacts, "field 'et1'");
    target.et1 = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_suggestion, "field 'btn'");
    target.btn = (android.widget.Button) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.MyShopSettingYJFKFragment target) {
    target.et2 = null;
    target.et1 = null;
    target.btn = null;
  }
}
