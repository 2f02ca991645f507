/*
 * Binds PurchaseAdapter.ViewHolder's single image field by finding the required purchase_list_img
 * view in the source and casting it to ImageView; reset sets it back to null.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class PurchaseAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PurchaseAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.purchase_list_img, "field 'img'");
    target.img = (ImageView) view;
  }

  public static void reset(PurchaseAdapter.ViewHolder target) {
    target.img = null;
  }
}
