/*
 * Registers a new shop through three server calls, all chained by one handler class. The code
 * button asks the server to send a verification code to the entered phone. The confirm button
 * checks the required inputs, collects all of them into mParams, replaces the password and asks
 * the server to check the code. Only when that check succeeds does the handler send mParams to
 * register, and a successful registration closes the activity. mParams is shared between the click
 * and the later callback, so it holds whatever the last confirm click collected.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.CyptoUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 注册：获取验证码，校验验证码后注册店铺，成功后回到登录页
 */
public class LoginRegisterFragment extends BaseFragment {

	/** 注册参数和对应的输入框，前四项必填 */
	private static final String[] KEYS = { "sTel", "code", "shopName", "passwd", "province", "city", "town", "address" };
	/**
	 * IDS[i] is the input for KEYS[i], so both arrays must keep the same length and order. The
	 * first four pairs are the required ones.
	 */
	private static final int[] IDS = { R.id.et_register_phone, R.id.et_register_code, R.id.et_register_shopname,
			R.id.et_register_pwd, R.id.et_register_province, R.id.et_register_city, R.id.et_register_town,
			R.id.et_register_address };

	/**
	 * Tells a StepHandler which request it answers, which decides what it does on a successful
	 * result.
	 */
	private static final int STEP_CODE = 0;
	private static final int STEP_CHECK = 1;
	private static final int STEP_REGISTER = 2;

	private View mView;
	private HashMap<String, String> mParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_login_register, container, false);
		mView.findViewById(R.id.btn_register_code).setOnClickListener(this);
		mView.findViewById(R.id.btn_register_ok).setOnClickListener(this);
		return mView;
	}

	/**
	 * Reads an input by id from the inflated view and trims it. Only valid after onCreateView has
	 * set mView.
	 */
	private String text(int id) {
		return ((TextView) mView.findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		String phone = text(R.id.et_register_phone);
		if (v.getId() == R.id.btn_register_code) {
			if (phone.isEmpty()) {
				AppContext.showToast("手机号不能为空");
			} else {
				EvranorApi.getPhoneCode(phone, new StepHandler(STEP_CODE));
			}
			// Returning here keeps the code button out of the registration path.
			return;
		}
		mParams = new HashMap<String, String>();
		for (int i = 0; i < KEYS.length; i++) {
			// Index below 4 covers phone, code, shop name and password. For example, a blank shop
			// name at i = 2 stops the loop after phone and code were put, and nothing is sent.
			if (i < 4 && text(IDS[i]).isEmpty()) {
				AppContext.showToast("请填写手机号、验证码、店铺名称和密码");
				return;
			}
			mParams.put(KEYS[i], text(IDS[i]));
		}
		// The plain password in mParams is overwritten by the CyptoUtils.md5 result, so only that
		// value reaches register.
		mParams.put("passwd", CyptoUtils.md5(mParams.get("passwd")));
		// Registration itself waits until this check reports success.
		EvranorApi.checkCode(phone, mParams.get("code"), new StepHandler(STEP_CHECK));
	}

	private class StepHandler extends AsyncHttpResponseHandler {

		private final int step;

		StepHandler(int step) {
			this.step = step;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			// A failed result at any step shows the server message and ends the chain.
			if (!res.OK()) {
				AppContext.showToast(res.getResult_msg());
			} else if (step == STEP_CODE) {
				AppContext.showToast("信息已发出，请等待");
			} else if (step == STEP_CHECK) {
				// Sends mParams as collected by the most recent confirm click.
				EvranorApi.register(mParams, new StepHandler(STEP_REGISTER));
			} else if (getActivity() != null) {
				AppContext.showToast("注册成功，请登录");
				getActivity().finish();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A network failure at any step only shows a toast. The user must press the button
			// again to retry.
			AppContext.showToast("请检查网络");
		}
	}
}
