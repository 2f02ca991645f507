/*
 * Binds and unbinds the six input and button views of LoginForgetPwdFragment. inject looks each
 * one up by resource id in the given source and casts it onto the matching package-visible field.
 * reset sets those same fields back to null.
 */
package cn.evranor.fruitseller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.R;

public class LoginForgetPwdFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.evranor.fruitseller.fragment.LoginForgetPwdFragment target, Object source) {
        View view;
        // The last argument names the field in the error raised when the id is missing from the
        // source. Each cast assumes the id is an EditText or Button in the layout.
        view = finder.findRequiredView(source, R.id.et_forget_new1, "field 'new1Et'");
        target.new1Et = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_forget_new2, "field 'new2Et'");
        target.new2Et = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_forget_phone, "field 'phoneEt'");
        target.phoneEt = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_forget_code, "field 'codeEt'");
        target.codeEt = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.btn_get_code, "field 'getCodeBtn'");
        target.getCodeBtn = (android.widget.Button) view;
        view = finder.findRequiredView(source, R.id.btn_forget_ok, "field 'okBtn'");
        target.okBtn = (android.widget.Button) view;
    }

    /**
     * reset mirrors inject field for field, so a view added to one must also be added to the
     * other.
     */
    public static void reset(cn.evranor.fruitseller.fragment.LoginForgetPwdFragment target) {
        target.new1Et = null;
        target.new2Et = null;
        target.phoneEt = null;
        target.codeEt = null;
        target.getCodeBtn = null;
        target.okBtn = null;
    }
}
