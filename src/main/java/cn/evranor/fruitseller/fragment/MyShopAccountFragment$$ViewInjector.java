/*
 * Binds the phone text view and the reset-password area of MyShopAccountFragment by resource id,
 * and clears both fields in reset.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopAccountFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopAccountFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.accout_phone, "field 'phoneTv'");
        target.phoneTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.accout_area_resetpwd, "field 'resetPwdArea'");
        target.resetPwdArea = (android.widget.RelativeLayout) view;
    }

    /**
     * Nulls exactly the two fields inject sets, so a view bound in one must be cleared in the
     * other.
     */
    public static void reset(cn.evranor.fruitseller.fragment.MyShopAccountFragment target) {
        target.phoneTv = null;
        target.resetPwdArea = null;
    }
}
