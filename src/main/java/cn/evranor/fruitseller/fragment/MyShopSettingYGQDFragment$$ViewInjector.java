/*
 * Binds the submit button (setting_submit_btn) to btn and the name input (setting_yg_name) to
 * editName; inject runs after inflation, and reset nulls both fields so the fragment holds no
 * views.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopSettingYGQDFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopSettingYGQDFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_submit_btn, "field 'btn'");
    target.btn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.setting_yg_name, "field 'editName'");
    target.editName = (android.widget.EditText) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.MyShopSettingYGQDFragment target) {
    target.btn = null;
    target.editName = null;
  }
}
