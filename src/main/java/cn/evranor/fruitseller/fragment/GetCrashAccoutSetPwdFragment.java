/*
 * Screen for setting the withdrawal password: the user types a new password twice and taps save.
 * submitData checks that both entries are non-empty, that the first is 6 to 32 characters long and
 * that both match, then sends the password's MD5 hash through EvranorApi. On a successful response
 * MyHandler broadcasts the fastgetpwd action, which GetCrashFastGetFragment listens for, and then
 * closes the host activity.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.CyptoUtils;
import cn.evranor.fruitseller.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class GetCrashAccoutSetPwdFragment extends BaseFragment{
    /**
     * Action name shared with GetCrashFastGetFragment, whose receiver sets its flag to 1 when this
     * broadcast arrives.
     */
    public static final String BROADCAST_KEY_RESET_GASTGET_PWD = "fastgetpwd";

    @InjectView(R.id.btn_setpwd_save)
    Button        saveBtn;
    @InjectView(R.id.et_setpwd_new2)
    EditText      et2;
    @InjectView(R.id.et_setpwd_new1)
    EditText      et1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_getcrash_accout_setpwd, container, false);
        // Injection must come before initView, because saveBtn is null until the injector assigns
        // it.
        ButterKnife.inject(this, view);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        saveBtn.setOnClickListener(this);
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_setpwd_save:
            submitData();
            break;

        default:
            break;
        }
    }

    private void submitData() {
        String newPwd1 = et1.getText().toString();
        String newPwd2 = et2.getText().toString();
        if (StringUtils.isEmpty(newPwd1) || StringUtils.isEmpty(newPwd2)) {
            AppContext.showToast("密码不能为空");
            return;
        } else if (newPwd1.length() < 6 || newPwd1.length() > 32) {
            AppContext.showToast("密码的长度必须为6-32位");
            return;
        }
        if (!newPwd1.equals(newPwd2)) {
            AppContext.showToast("前后密码不一致");
            return;
        } else {
            // Only the MD5 hash leaves the device; the second argument is passed as null.
            EvranorApi.updataGetCrashPwd(CyptoUtils.md5(newPwd1), null, new MyHandler());
            return;
        }

    }

    private class MyHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            AppContext.showToast("密码设置失败,请检测网络");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
            // A server-side rejection shows the server's message and keeps the screen open for
            // another try.
            if (!res.OK()) {
                AppContext.showToast(res.getResult_msg());
                return;
            }
            AppContext.showToast("密码设置成功");
            Intent intent = new Intent();
            // Sent through the application context, so receivers registered on any activity, such
            // as the withdrawal screen's, get it.
            intent.setAction(BROADCAST_KEY_RESET_GASTGET_PWD);
            AppContext.getInstance().sendBroadcast(intent);
            // The response can arrive after the fragment is detached, when getActivity returns
            // null.
            if (getActivity() != null)
                getActivity().finish();
        }

    }
}
