/*
 * Binds the five views of GetCrashFragment's layout into its package-private fields and releases
 * them. inject looks up each id through the Finder, which gets the quoted field name for its error
 * if the view is missing. It then casts the view to the field's type, so a view of another type
 * fails the cast.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

public class GetCrashFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.GetCrashFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getcrash_accout_show, "field 'accoutIsSetTv'");
    target.accoutIsSetTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.getcrash_area_accout, "field 'accoutArea'");
    target.accoutArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.getcrash_area_trans, "field 'transArea'");
    target.transArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'empty'");
    target.empty = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.getcrash_area_fastget, "field 'fastGetArea'");
    target.fastGetArea = (RelativeLayout) view;
  }

  /**
   * Nulls the same five fields so the fragment no longer holds views from the discarded layout.
   */
  public static void reset(cn.evranor.fruitseller.fragment.GetCrashFragment target) {
    target.accoutIsSetTv = null;
    target.accoutArea = null;
    target.transArea = null;
    target.empty = null;
    target.fastGetArea = null;
  }
}
