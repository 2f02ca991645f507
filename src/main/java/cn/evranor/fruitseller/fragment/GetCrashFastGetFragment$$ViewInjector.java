/*
 * Binds the one-click withdrawal fragment's views. inject finds each required view by id in
 * source, casts it to its declared widget type (TextView, WebView or EditText) and stores it in
 * the matching package-visible field. reset sets all ten fields back to null.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class GetCrashFastGetFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, GetCrashFastGetFragment target, Object source) {
    View view;
    // The quoted string names the field in the error findRequiredView raises when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.fastget_bank_name, "field 'bankNameTv'");
    target.bankNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_bank_person, "field 'bankPersonTv'");
    target.bankPersonTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_total, "field 'existTv'");
    target.existTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_bank_number, "field 'bankAccountTv'");
    target.bankAccountTv = (TextView) view;
    // If the layout put a different widget type under this id, this cast would throw.
    view = finder.findRequiredView(source, R.id.wv_crash_regulation, "field 'regulationWb'");
    target.regulationWb = (WebView) view;
    view = finder.findRequiredView(source, R.id.fastget_hasget, "field 'hasTv'");
    target.hasTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_getable, "field 'getableTv'");
    target.getableTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_get, "field 'getTv'");
    target.getTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_input_number, "field 'numberEt'");
    target.numberEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastget_input_pwd, "field 'pweEt'");
    target.pweEt = (EditText) view;
  }

  public static void reset(GetCrashFastGetFragment target) {
    target.bankNameTv = null;
    target.bankPersonTv = null;
    target.existTv = null;
    target.bankAccountTv = null;
    target.regulationWb = null;
    target.hasTv = null;
    target.getableTv = null;
    target.getTv = null;
    target.numberEt = null;
    target.pweEt = null;
  }
}
