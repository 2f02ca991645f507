/*
 * Binds the voice and vibrate toggles of GetCrashRemindFragment's layout to its fields through the
 * Finder, casting each to ToggleButton; reset nulls both so the fragment drops the views.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

import com.zcw.togglebutton.ToggleButton;

public class GetCrashRemindFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.GetCrashRemindFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_voice, "field 'toggleVoice'");
    target.toggleVoice = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tip_vibrate, "field 'toggleShake'");
    target.toggleShake = (ToggleButton) view;
  }

  public static void reset(cn.evranor.fruitseller.fragment.GetCrashRemindFragment target) {
    target.toggleVoice = null;
    target.toggleShake = null;
  }
}
