/*
 * Binds the seven setting rows and the exit button of the settings fragment by resource ID,
 * casting each one to its declared type. Each string passed to findRequiredView names the target
 * field, for the error raised when a required view is absent. reset nulls the same eight fields.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopSettingFragment target, Object source) {
    View view;
    // The lookup order does not match the field order, but every field is assigned exactly once.
    view = finder.findRequiredView(source, R.id.setting_area_6, "field 'set6'");
    target.set6 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.exit_btn, "field 'exit'");
    target.exit = (Button) view;
    view = finder.findRequiredView(source, R.id.setting_area_call, "field 'call'");
    target.call = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setting_area_5, "field 'set5'");
    target.set5 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setting_area_4, "field 'set4'");
    target.set4 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setting_area_1, "field 'set1'");
    target.set1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setting_area_2, "field 'set2'");
    target.set2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setting_area_3, "field 'set3'");
    target.set3 = (RelativeLayout) view;
  }

  /**
   * Must null every field that inject assigns, so adding a bound view means editing both methods.
   */
  public static void reset(cn.evranor.fruitseller.fragment.MyShopSettingFragment target) {
    target.set6 = null;
    target.exit = null;
    target.call = null;
    target.set5 = null;
    target.set4 = null;
    target.set1 = null;
    target.set2 = null;
    target.set3 = null;
  }
}
