/*
 * Binds each view field of ProductEditlFragment to the view with the matching resource ID inside a
 * given source, and clears those fields again. inject looks up each ID through the
 * ButterKnife.Finder, casts the result to the field's widget type and stores it on the target.
 * reset sets the same eighteen fields back to null. inject must run before the fragment touches
 * any of these fields, and each view in the layout must be of the class its field is cast to.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductEditlFragment$$ViewInjector {
  /**
   * findRequiredView is ButterKnife's strict lookup: an ID missing from source makes it throw, and
   * the description string names the field in the error, so no field is left silently null. A view
   * of a different class than the field fails at the cast with ClassCastException. Each lookup and
   * assignment stands alone, so their order does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.ProductEditlFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_product_standard, "field 'productStandard'");
    target.productStandard = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_detail_btn_seeview, "field 'seeView'");
    target.seeView = (Button) view;
    view = finder.findRequiredView(source, R.id.product_detail_unit_price, "field 'proUnitPrice'");
    target.proUnitPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.product_detail_standard_descrip, "field 'proStandardDes'");
    target.proStandardDes = (EditText) view;
    view = finder.findRequiredView(source, R.id.product_detail_down, "field 'downLine'");
    target.downLine = (Button) view;
    view = finder.findRequiredView(source, R.id.show_product_img, "field 'showImg'");
    target.showImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_detail_standard_num, "field 'proStandardNum'");
    target.proStandardNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.product_detail_class, "field 'proClass'");
    target.proClass = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_product_price, "field 'productPrice'");
    target.productPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_product_name, "field 'productName'");
    target.productName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_detail_standard_unit, "field 'proStandardUnit'");
    target.proStandardUnit = (Spinner) view;
    view = finder.findRequiredView(source, R.id.show_product_cancle_btn, "field 'showBtnCancle'");
    target.showBtnCancle = (Button) view;
    view = finder.findRequiredView(source, R.id.product_category_rl, "field 'proClassRl'");
    target.proClassRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.product_detail_descrip, "field 'proDes'");
    target.proDes = (EditText) view;
    view = finder.findRequiredView(source, R.id.product_detail_img_edt, "field 'proImg'");
    target.proImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_detail_name, "field 'proName'");
    target.proName = (EditText) view;
    view = finder.findRequiredView(source, R.id.product_detail_btn_ok, "field 'comBtn'");
    target.comBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.view_show_product_layout, "field 'showRootView'");
    target.showRootView = (LinearLayout) view;
  }

  /**
   * Drops every reference that inject set, so the fragment stops holding views once its layout is
   * gone. Any later read of these fields sees null.
   */
  public static void reset(cn.evranor.fruitseller.fragment.ProductEditlFragment target) {
    target.productStandard = null;
    target.seeView = null;
    target.proUnitPrice = null;
    target.proStandardDes = null;
    target.downLine = null;
    target.showImg = null;
    target.proStandardNum = null;
    target.proClass = null;
    target.productPrice = null;
    target.productName = null;
    target.proStandardUnit = null;
    target.showBtnCancle = null;
    target.proClassRl = null;
    target.proDes = null;
    target.proImg = null;
    target.proName = null;
    target.comBtn = null;
    target.showRootView = null;
  }
}
