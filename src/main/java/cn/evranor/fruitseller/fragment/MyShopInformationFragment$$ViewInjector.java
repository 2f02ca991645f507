/*
 * Binds the fragment's view fields to the widgets of an inflated layout, then clears them again.
 * `inject` looks up each view by resource id, casts it to the field's declared type and stores it
 * on the target. `reset` sets the same fields back to null so the fragment stops holding those
 * views. `inject` has to run before anything on the fragment reads these fields.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

public class MyShopInformationFragment$$ViewInjector {
  /**
   * Each lookup goes through `findRequiredView`, so a layout without one of these ids makes the
   * whole injection fail instead of leaving that field null. The quoted text names the field and
   * is only used to describe the missing view. The casts must match the widget types in the
   * layout. For example, `shop_hours_setting` has to be a `RelativeLayout` or the assignment
   * throws a `ClassCastException`.
   */
  public static void inject(ButterKnife.Finder finder, final MyShopInformationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.shop_photo, "field 'imageSmall'");
    target.imageSmall = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_hours_setting, "field 'shopHours'");
    target.shopHours = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_area_name, "field 'nameArea'");
    target.nameArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_area_address, "field 'addressArea'");
    target.addressArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_open_or_close_state, "field 'pushFlagRL'");
    target.pushFlagRL = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_area_permit_photo, "field 'zhizhaoArea'");
    target.zhizhaoArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_address, "field 'addressTxt'");
    target.addressTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_open_or_close_txt, "field 'pushFlagTxt'");
    target.pushFlagTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_start_price, "field 'startPrice'");
    target.startPrice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_area_photo, "field 'photoArea'");
    target.photoArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'nameTxt'");
    target.nameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_start_price_txt, "field 'startPriceTxt'");
    target.startPriceTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_permit_photo, "field 'zhizhaoImg'");
    target.zhizhaoImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_hours, "field 'hoursTxt'");
    target.hoursTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_area_distance, "field 'distanceArea'");
    target.distanceArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shop_distance, "field 'distanceTv'");
    target.distanceTv = (TextView) view;
  }

  /**
   * Touches only the fields that `inject` sets, and looks up nothing. After this call the
   * fragment's widget fields are null until `inject` runs again.
   */
  public static void reset(MyShopInformationFragment target) {
    target.mErrorLayout = null;
    target.imageSmall = null;
    target.shopHours = null;
    target.nameArea = null;
    target.addressArea = null;
    target.pushFlagRL = null;
    target.zhizhaoArea = null;
    target.addressTxt = null;
    target.pushFlagTxt = null;
    target.startPrice = null;
    target.photoArea = null;
    target.nameTxt = null;
    target.startPriceTxt = null;
    target.zhizhaoImg = null;
    target.hoursTxt = null;
    target.distanceArea = null;
    target.distanceTv = null;
  }
}
