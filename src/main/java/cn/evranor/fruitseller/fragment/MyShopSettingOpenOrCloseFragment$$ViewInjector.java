/*
 * Binds the toggle button with id shop_open_or_close_tb into the fragment's toggleOpenOrCloseState
 * field and clears it again; ButterKnife.inject runs inject after inflation, and reset drops the
 * view reference.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopSettingOpenOrCloseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopSettingOpenOrCloseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_open_or_close_tb, "field 'toggleOpenOrCloseState'");
    target.toggleOpenOrCloseState = (com.zcw.togglebutton.ToggleButton) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.MyShopSettingOpenOrCloseFragment target) {
    target.toggleOpenOrCloseState = null;
  }
}
