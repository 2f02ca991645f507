/*
 * Binds and unbinds the thirteen view fields of ProductTplNewAdapter.ViewHolder, which cover a
 * left and a right product cell plus the separate rightView. inject finds each required id in the
 * source and casts it to the field's type; reset sets every one of them back to null.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductTplNewAdapter$ViewHolder$$ViewInjector {
  /**
   * rightView is kept as a plain View with no cast, so any widget under that id fits; every other
   * lookup is cast and throws ClassCastException if the layout uses another class. The string
   * argument names the field in the error reported when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final ProductTplNewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list_right_view, "field 'rightView'");
    target.rightView = view;
    view = finder.findRequiredView(source, R.id.product_list_right_address, "field 'rightAddress'");
    target.rightAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_price, "field 'rightPrice'");
    target.rightPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_address, "field 'leftAddress'");
    target.leftAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_layout, "field 'rightLayout'");
    target.rightLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.product_list_left_pic_name, "field 'leftName'");
    target.leftName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_price, "field 'leftPrice'");
    target.leftPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_img_choose, "field 'rightCheck'");
    target.rightCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_list_left_layout, "field 'leftLayout'");
    target.leftLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.product_list_left_image, "field 'leftImg'");
    target.leftImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_img_choose, "field 'leftCheck'");
    target.leftCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_list_right_pic_name, "field 'rightName'");
    target.rightName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_image, "field 'rightImg'");
    target.rightImg = (ImageView) view;
  }

  /**
   * Clears exactly the fields inject set, releasing the row's views; the holder cannot be used
   * again until injected anew.
   */
  public static void reset(ProductTplNewAdapter.ViewHolder target) {
    target.rightView = null;
    target.rightAddress = null;
    target.rightPrice = null;
    target.leftAddress = null;
    target.rightLayout = null;
    target.leftName = null;
    target.leftPrice = null;
    target.rightCheck = null;
    target.leftLayout = null;
    target.leftImg = null;
    target.leftCheck = null;
    target.rightName = null;
    target.rightImg = null;
  }
}
