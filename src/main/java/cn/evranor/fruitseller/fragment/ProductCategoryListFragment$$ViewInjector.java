/*
 * Binds each of the fragment's eight view fields to the view found under its layout id in the
 * given source, casting it to the field's declared type, and reset clears them all again. inject
 * must run before the fragment reads any of these fields. The string passed with each lookup names
 * the field, and ButterKnife puts it in the error it raises when that id is absent.
 */
package cn.evranor.fruitseller.fragment;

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

public class ProductCategoryListFragment$$ViewInjector {
  /**
   * Each cast assumes the layout declares that id with a matching widget class; a mismatch fails
   * here with a ClassCastException rather than later in the fragment.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.ProductCategoryListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_category_del, "field 'delBtn'");
    target.delBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.product_category_list_all_choose, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_category_complete_txt, "field 'compleTxt'");
    target.compleTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_category_drag_listview, "field 'dragListView'");
    target.dragListView = (DragListView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.view_switch, "field 'viewSwitcher'");
    target.viewSwitcher = (ViewSwitcher) view;
    view = finder.findRequiredView(source, R.id.product_category_edit_txt, "field 'editTxt'");
    target.editTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_category_listview, "field 'simpleListView'");
    target.simpleListView = (ListView) view;
  }

  /**
   * After this, every one of the eight fields reads null until inject runs again on a new view.
   */
  public static void reset(cn.evranor.fruitseller.fragment.ProductCategoryListFragment target) {
    target.delBtn = null;
    target.checkBox = null;
    target.compleTxt = null;
    target.dragListView = null;
    target.mErrorLayout = null;
    target.viewSwitcher = null;
    target.editTxt = null;
    target.simpleListView = null;
  }
}
