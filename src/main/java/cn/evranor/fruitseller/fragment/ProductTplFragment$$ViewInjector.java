/*
 * Binds the six view fields of ProductTplFragment to views looked up in a source view, and clears
 * them again. inject asks ButterKnife's Finder for each id with findRequiredView, whose field
 * description is used in the error raised when that view is missing, then casts the view to the
 * field's type; reset nulls the same six fields.
 */
package cn.evranor.fruitseller.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

import com.etsy.android.grid.StaggeredGridView;

public class ProductTplFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.ProductTplFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_tpl_bottom_ll, "field 'bottomLayout'");
    target.bottomLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.product_check_box_all, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.product_tpl_list, "field 'mListView'");
    target.mListView = (StaggeredGridView) view;
    view = finder.findRequiredView(source, R.id.product_commit_txt, "field 'commitTxt'");
    target.commitTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Must null exactly the fields that inject assigns, so a binding added above needs a matching
   * line here.
   */
  public static void reset(cn.evranor.fruitseller.fragment.ProductTplFragment target) {
    target.bottomLayout = null;
    target.checkBox = null;
    target.mErrorLayout = null;
    target.mListView = null;
    target.commitTxt = null;
    target.mSwipeRefreshLayout = null;
  }
}
