/*
 * Logs a shop in with phone and password. The password is sent as its CyptoUtils.md5 result,
 * together with values from TDevice and the user and channel ids of the bean stored in AppContext.
 * The handler keeps the plain password only to store it encoded with My_key once the server
 * accepts the login. A successful login parses the user, saves it, opens the main screen and
 * finishes. The wait dialog is closed in onFinish whatever the outcome.
 */
package cn.evranor.fruitseller.ui;

import android.view.View;
import android.widget.EditText;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseActivity;
import cn.evranor.fruitseller.bean.BaiduBean;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.SimpleBackPage;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.CyptoUtils;
import cn.evranor.fruitseller.util.TDevice;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 登录页：手机号和密码登录，保存用户后进入主页
 */
public class NewLoginAct extends BaseActivity {

	/** 保存密码的加密key，已保存的密码都用它加密，不能修改 */
	public static final String My_key = "cn.evranor.fruitseller";

	private EditText phoneEt;
	private EditText pwdEt;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		phoneEt = (EditText) findViewById(R.id.et_login_phone);
		pwdEt = (EditText) findViewById(R.id.et_login_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String tel = phoneEt.getText().toString().trim();
			String pwd = pwdEt.getText().toString().trim();
			// Empty input stops before the dialog is shown, so there is nothing for onFinish to
			// hide.
			if (tel.isEmpty() || pwd.isEmpty()) {
				AppContext.showToast("手机号和密码不能为空");
				break;
			}
			BaiduBean bd = AppContext.getInstance().getBaiduBean();
			showWaitDialog();
			EvranorApi.login(tel, CyptoUtils.md5(pwd), TDevice.getVersionName(), TDevice.getIMEI(), bd.getUserId(),
					bd.getChannelId(), new LoginHandler(pwd));
			break;
		case R.id.tv_login_forget:
			UIHelper.showSimpleBack(this, SimpleBackPage.LOGIN_FORGET);
			break;
		case R.id.tv_login_register:
			UIHelper.showSimpleBack(this, SimpleBackPage.LOGIN_REGISTER);
			break;
		}
	}

	/**
	 * Keeps the plain password for the single request it answers.
	 */
	private class LoginHandler extends AsyncHttpResponseHandler {

		private final String pwd;

		LoginHandler(String pwd) {
			this.pwd = pwd;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A rejected login shows the server message and stays on this screen.
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (!res.OK()) {
				AppContext.showToast(res.getResult_msg());
				return;
			}
			try {
				// Parses the same bytes again, as a User. Any parse or save failure is only
				// printed, and the user stays on the login screen.
				User user = User.parseUser(new ByteArrayInputStream(responseBody));
				// 保存加密后的密码，启动页自动登录时解密
				user.setPassWord(CyptoUtils.encode(My_key, pwd));
				// Saved only after the encoded password is set, so the stored user includes it.
				AppContext.getInstance().saveUserInfo(user);
				UIHelper.showMainActivity(NewLoginAct.this);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppContext.showToast("请检查网络");
		}

		@Override
		public void onFinish() {
			// onFinish follows both success and failure, so the dialog is hidden on every path
			// once the request has started.
			hideWaitDialog();
		}
	}
}
