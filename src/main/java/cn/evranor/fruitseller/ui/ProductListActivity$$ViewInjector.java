/*
 * Binds the eight views of the product list screen to the fields of ProductListActivity, and
 * clears them again. inject looks up each view by resource id inside the source through the
 * ButterKnife finder, casts it to the field's type and assigns it. reset sets the same eight
 * fields back to null. The string given with each lookup names the field in the error ButterKnife
 * raises when that id is absent from the layout.
 */
package cn.evranor.fruitseller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.widget.DragListView;

public class ProductListActivity$$ViewInjector {
  /**
   * Each cast must match the view class declared in the layout, or a ClassCastException stops the
   * binding partway through, leaving later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final ProductListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_edit_txt, "field 'editTxt'");
    target.editTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_drag_listview, "field 'dragListView'");
    target.dragListView = (DragListView) view;
    view = finder.findRequiredView(source, R.id.product_del, "field 'delBtn'");
    target.delBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.product_view_switch, "field 'viewSwitcher'");
    target.viewSwitcher = (ViewSwitcher) view;
    view = finder.findRequiredView(source, R.id.product_complete_txt, "field 'compleTxt'");
    target.compleTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_all_choose, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_listview, "field 'simpleListView'");
    target.simpleListView = (ListView) view;
  }

  /**
   * Only drops the activity's references to the views; listeners set on those views are left as
   * they are.
   */
  public static void reset(ProductListActivity target) {
    target.editTxt = null;
    target.dragListView = null;
    target.delBtn = null;
    target.mErrorLayout = null;
    target.viewSwitcher = null;
    target.compleTxt = null;
    target.checkBox = null;
    target.simpleListView = null;
  }
}
