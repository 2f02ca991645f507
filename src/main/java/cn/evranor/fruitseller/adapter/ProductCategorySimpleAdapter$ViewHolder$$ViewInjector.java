/*
 * Binds the three text views of a simple category row (goods count, order count and category name)
 * to ProductCategorySimpleAdapter.ViewHolder by resource id, and reset nulls those same fields.
 * findRequiredView fails if any of the ids is missing from the row, naming the quoted field in its
 * message.
 */
package cn.evranor.fruitseller.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class ProductCategorySimpleAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.adapter.ProductCategorySimpleAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_num, "field 'categoryNum'");
    target.categoryNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_category_name, "field 'categoryName'");
    target.categoryName = (TextView) view;
  }

  public static void reset(cn.evranor.fruitseller.adapter.ProductCategorySimpleAdapter.ViewHolder target) {
    target.categoryNum = null;
    target.orderNum = null;
    target.categoryName = null;
  }
}
