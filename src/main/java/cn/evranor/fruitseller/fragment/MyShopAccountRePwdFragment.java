/*
 * Changes the logged-in shop's password. The save button runs submitRequest, which checks the
 * three fields in a fixed order and stops at the first failing check with a toast. If all checks
 * pass, it sends the MD5 of the new password as the shop-info update. On success the login info is
 * cleared, all activities are finished and the login screen is started.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.NewLoginAct;
import cn.evranor.fruitseller.util.CyptoUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 重新设置密码fragment
 */
public class MyShopAccountRePwdFragment extends BaseFragment {
	@InjectView(R.id.et_repwd_new1)
	EditText new1Et;
	@InjectView(R.id.btn_repwd_save)
	Button saveBtn;
	@InjectView(R.id.et_repwd_old)
	EditText oldEt;
	@InjectView(R.id.et_repwd_new2)
	EditText new2Et;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_accout_repwd, container, false);
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_repwd_save:
			submitRequest();
			break;

		default:
			break;
		}

	}

	private void submitRequest() {
		final String textOld = oldEt.getText().toString().trim();
		String textNew = new1Et.getText().toString().trim();
		String textCon = new2Et.getText().toString().trim();

		// All three values are trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(textOld) || TextUtils.isEmpty(textNew) || TextUtils.isEmpty(textCon)) {
			AppContext.showToast("密码不能为空");
			return;
		}
		// The old password is checked locally. It is encoded with NewLoginAct.My_key and compared
		// with the stored login user's password, so a login user must exist here.
		if (!CyptoUtils.encode(NewLoginAct.My_key, textOld).equals(AppContext.getInstance().getLoginUser().getPassWord())) {
			AppContext.showToast("旧密码不正确");
			return;
		}
		// Length is counted after trimming. For example, "abc12" (5 characters) and any
		// 33-character entry are rejected; 6 to 32 characters pass.
		if (textNew.length() < 6 || textNew.length() > 32) {
			AppContext.showToast("密码的长度必须为6-32位");
			return;
		}
		if (!textNew.equals(textCon)) {
			AppContext.showToast("新密码前后不一样");
			return;
		}
		// Compared as plain trimmed strings, before any hashing.
		if (textNew.equals(textOld)) {
			AppContext.showToast("新密码不能和旧密码一样");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// textCon equals textNew at this point, so either could be hashed.
		map.put("passwd", CyptoUtils.md5(textCon));
		EvranorApi.updateShopInfo(map, new myHandler());
	}

	private class myHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			AppContext.showToast("密码修改成功,请重新登录");
			// Login info is cleared before the activities are closed and the login screen is
			// opened, so the new screen starts without the old session.
			AppContext.getInstance().cleanLoginInfo();
			AppManager.getAppManager().finishAllActivity();
			Intent intent = new Intent(getActivity(), NewLoginAct.class);
			startActivity(intent);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppContext.showToast("密码修改失败");

		}

	}
}
