/*
 * Looks up the three password fields and the save button of MyShopAccountRePwdFragment by id in
 * the given source, casting each onto its field. reset sets the same four fields back to null.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class MyShopAccountRePwdFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.MyShopAccountRePwdFragment target, Object source) {
        View view;
        // Each lookup is independent of the others, so their order does not matter.
        view = finder.findRequiredView(source, R.id.et_repwd_new1, "field 'new1Et'");
        target.new1Et = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.btn_repwd_save, "field 'saveBtn'");
        target.saveBtn = (android.widget.Button) view;
        view = finder.findRequiredView(source, R.id.et_repwd_old, "field 'oldEt'");
        target.oldEt = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_repwd_new2, "field 'new2Et'");
        target.new2Et = (android.widget.EditText) view;
    }

    /**
     * Must cover every field inject sets.
     */
    public static void reset(cn.evranor.fruitseller.fragment.MyShopAccountRePwdFragment target) {
        target.new1Et = null;
        target.saveBtn = null;
        target.oldEt = null;
        target.new2Et = null;
    }
}
