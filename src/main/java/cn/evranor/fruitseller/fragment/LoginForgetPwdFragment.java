/*
 * Lets a user reset a forgotten password by phone. One button starts a 90-second countdown and
 * asks the server to text a verification code. The other button checks that the two new passwords
 * match, then sends the phone, the MD5 of the new password and the code. onCreateView binds the
 * views, then initView registers this fragment as click listener, then initData builds the shared
 * timer, so onClick relies on all three having run. Server replies are parsed into Result and
 * reported through toasts.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class LoginForgetPwdFragment extends BaseFragment {
	/**
	 * 用来做时间的显示
	 */
	private CountDownTimer cdt;
	@InjectView(R.id.et_forget_new1)
	EditText new1Et;
	@InjectView(R.id.et_forget_new2)
	EditText new2Et;
	@InjectView(R.id.et_forget_phone)
	EditText phoneEt;
	@InjectView(R.id.et_forget_code)
	EditText codeEt;
	@InjectView(R.id.btn_get_code)
	Button getCodeBtn;
	@InjectView(R.id.btn_forget_ok)
	Button okBtn;

	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_forget, container, false);
		// Injection must come before initView, which dereferences the bound buttons.
		ButterKnife.inject(this, view);
		initView(view);
		initData();
		return view;
	};

	public void initView(View view) {
		okBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
	};

	public void initData() {
		super.initData();
		// 90000 ms in 1000 ms ticks; onTick shows whole seconds left, e.g. 45300 ms remaining
		// displays 45.
		cdt = new CountDownTimer(90 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCodeBtn.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				getCodeBtn.setText("获取验证码");
				// Re-enables the button that onClick made unclickable when the countdown started.
				getCodeBtn.setClickable(true);
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget_ok:
			// 重置密码
			String phone = phoneEt.getText().toString().trim();
			String pwd1 = new1Et.getText().toString().trim();
			String pwd2 = new2Et.getText().toString().trim();
			String code = codeEt.getText().toString().trim();
			// Only the two password fields are checked here; phone and code are passed on as
			// typed.
			if (!pwd1.isEmpty() && !pwd2.isEmpty()) {
				if (pwd1.equals(pwd2)) {
					// pwd2 equals pwd1 at this point, so hashing either gives the same value.
					EvranorApi.updataPwd(phone, CyptoUtils.md5(pwd2), code, new ResetPwdHandler());
				} else {
					AppContext.showToast("前后密码不一致");
				}
			} else {
				AppContext.showToast("新密码不能为空");
			}
			break;
		case R.id.btn_get_code:
			// 启动时间，获取验证码
			String phoneStr = phoneEt.getText().toString().trim();
			if (phoneStr.isEmpty()) {
				AppContext.showToast("手机号不能为空");
			} else {
				// The button is disabled before the request goes out, so taps during the countdown
				// are ignored.
				cdt.start();
				getCodeBtn.setClickable(false);
				EvranorApi.getPhoneCode(phoneStr, new RequestCodeHandler());
			}
			break;

		default:
			break;
		}
	}

	private class ResetPwdHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// If parsing throws, the stack trace is printed and no toast is shown.
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					AppContext.showToast("密码已重置，请登陆");
					// A successful reset closes the hosting activity.
					getActivity().finish();
				} else {
					AppContext.showToast(res.getResult_msg());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppContext.showToast("请检查网络");
		}

	}

	private class RequestCodeHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// A reply that arrives but is not OK leaves the countdown running, so the button
				// stays disabled until the timer ends.
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					AppContext.showToast("信息已发出，请等待");
				} else {
					AppContext.showToast(res.getResult_msg());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// No code was sent: the button is given back at once.
			AppContext.showToast("请检查网络");
			// CountDownTimer.cancel does not call onFinish, so onFinish is invoked directly to
			// restore the text and clickability.
			cdt.cancel();
			cdt.onFinish();
		}

	}
}
