/*
 * Binds the three views of the shop-photo fragment by resource ID, casting each one to its field
 * type. reset clears the same three fields, so the fragment stops holding views once the binding
 * is released.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopResetShopPhotoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopResetShopPhotoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_camera, "field 'cameraBtn'");
    target.cameraBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.iv_reset_photo, "field 'imageSmall'");
    target.imageSmall = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_album, "field 'albumBtn'");
    target.albumBtn = (Button) view;
  }

  /**
   * Nulls exactly the fields that inject sets, so the two methods must list the same members.
   */
  public static void reset(cn.evranor.fruitseller.fragment.MyShopResetShopPhotoFragment target) {
    target.cameraBtn = null;
    target.imageSmall = null;
    target.albumBtn = null;
  }
}
