/*
 * Binds RemindAct's single button from remind_order_btn and clears it on reset; a missing id fails
 * with the field description.
 */
package cn.evranor.fruitseller.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class RemindAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RemindAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remind_order_btn, "field 'btn'");
    target.btn = (Button) view;
  }

  public static void reset(RemindAct target) {
    target.btn = null;
  }
}
