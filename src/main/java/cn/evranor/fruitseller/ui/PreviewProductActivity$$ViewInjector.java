/*
 * Binds each widget field of PreviewProductActivity to its view by resource id, and clears the
 * fields again. inject looks up every id through the finder in source and casts the view to the
 * field's widget type. If a required view is missing, the lookup fails with the quoted field name
 * in its message.
 */
package cn.evranor.fruitseller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PreviewProductActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.ui.PreviewProductActivity target, Object source) {
    View view;
    // Each lookup reuses the view local; the quoted string only names the field in error messages.
    view = finder.findRequiredView(source, R.id.product_preview_btn, "field 'okBtn'");
    target.okBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.product_preview_least_for, "field 'proLeastFor'");
    target.proLeastFor = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_name, "field 'proName'");
    target.proName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_category, "field 'proCategroy'");
    target.proCategroy = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_desc, "field 'proDesc'");
    target.proDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_made_in, "field 'proMadeIn'");
    target.proMadeIn = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_unit_price, "field 'proUnitPrice'");
    target.proUnitPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_img, "field 'picImg'");
    target.picImg = (ImageView) view;
  }

  /**
   * Sets all eight bound fields back to null, so the activity holds no references to the released
   * views.
   */
  public static void reset(cn.evranor.fruitseller.ui.PreviewProductActivity target) {
    target.okBtn = null;
    target.proLeastFor = null;
    target.proName = null;
    target.proCategroy = null;
    target.proDesc = null;
    target.proMadeIn = null;
    target.proUnitPrice = null;
    target.picImg = null;
  }
}
