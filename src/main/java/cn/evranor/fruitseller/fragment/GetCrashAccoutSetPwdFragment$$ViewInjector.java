/*
 * Binds the password-setting fragment's views. inject finds the save button and both password
 * fields by id in source and casts them into the fragment's package-visible fields. reset sets all
 * three back to null.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class GetCrashAccoutSetPwdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, GetCrashAccoutSetPwdFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_setpwd_save, "field 'saveBtn'");
    target.saveBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.et_setpwd_new2, "field 'et2'");
    target.et2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_setpwd_new1, "field 'et1'");
    target.et1 = (EditText) view;
  }

  public static void reset(GetCrashAccoutSetPwdFragment target) {
    target.saveBtn = null;
    target.et2 = null;
    target.et1 = null;
  }
}
