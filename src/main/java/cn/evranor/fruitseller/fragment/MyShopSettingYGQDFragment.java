/*
 * Lets a staff member sign in by entering a name and sending it with EvranorApi.submitName.
 * onCreateView binds the views and registers the fragment as the button's click listener. A click
 * checks the login first: when logged in, a non-empty name is sent and submitHandler shows the
 * result; when not logged in, every activity is closed and the login screen starts.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Context;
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
import cn.evranor.fruitseller.AppManager;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseApplication;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.NewLoginAct;
import cn.evranor.fruitseller.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 我的店铺设置：员工签到
 * 
 */
public class MyShopSettingYGQDFragment extends BaseFragment {
	@InjectView(R.id.setting_submit_btn)Button btn;
	@InjectView(R.id.setting_yg_name)EditText editName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_setting_ygqd,
				container, false);
		ButterKnife.inject(this, view);
        initView(view);

        return view;
	}

    @Override
    public void initView(View view) {
        btn.setOnClickListener(this);
    }
    /**
     * Any click lands here without checking the view id; only btn is registered with this
     * listener.
     */
    @Override
    public void onClick(View v) {
		if (AppContext.getInstance().isLogin()) {
			String name=editName.getText().toString();
			// An empty name stops the request with a prompt before any network call.
			if (StringUtils.isEmpty(name)) {
				AppContext.showToast("请输入姓名");
				return;
			}
			EvranorApi.submitName(name,submitHandler);
		} else {
			// All open activities are finished first, so the login screen starts on its own.
			AppManager.getAppManager().finishAllActivity();
			Context context = BaseApplication.getContext();
			Intent intent = new Intent(context, NewLoginAct.class);
			// The intent is started from the application context, not an activity, so
			// FLAG_ACTIVITY_NEW_TASK is set on it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
    }
	/**
	 * One handler object is kept as a field and reused for every submission.
	 */
	private AsyncHttpResponseHandler submitHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));

			if (res.OK()) {
				AppContext.showToast("签到成功！");
				// The response may come after the fragment is detached, so the activity is checked
				// for null before finishing.
				if (getActivity() != null)
					getActivity().finish();
			} else {
				AppContext.showToast(res.getResult_msg());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
			AppContext.showToast("提交失败，请检查网络");
		}
	};
}
