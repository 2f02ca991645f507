/*
 * Edits the bank account used for withdrawals. When the view is created, the text fields are
 * filled from a FastGetInfo passed in the activity intent's argument bundle. The bank list is then
 * fetched to fill the spinner and select the saved bank. Saving builds a BankInfo from the current
 * inputs and uploads it. On success it broadcasts a refresh action so listeners can reload the
 * account, then closes the activity. info is read before the list request starts because the list
 * callback uses it to choose the selection.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.BankInfo;
import cn.evranor.fruitseller.bean.BankList;
import cn.evranor.fruitseller.bean.FastGetInfo;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 提现/账户设置：银行账户信息
 */
public class GetCrashAccoutFragment extends BaseFragment {

	//银行账户修改完成后发送的广播
	public static String BROADCAST_REFRESH_BANK_ACCOUNT = "cn.evranor.fruitseller.refresh.bank.account";

	private Spinner bankNameSp;
	private EditText bankAreaEt;
	private EditText payeeNameEt;
	private EditText bankAccountEt;
	//提现页传来的账户信息，首次加载未完成时为null
	private FastGetInfo info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getcrash_accout, container, false);
		bankNameSp = (Spinner) view.findViewById(R.id.getcrash_accout_bank_name);
		bankAreaEt = (EditText) view.findViewById(R.id.getcrash_accout_bank_area);
		payeeNameEt = (EditText) view.findViewById(R.id.getcrash_accout_payee_name);
		bankAccountEt = (EditText) view.findViewById(R.id.getcrash_accout_bank_account);
		// The fragment handles the click itself, and onClick treats any click as the save button.
		view.findViewById(R.id.getcrash_accout_save).setOnClickListener(this);
		// Runs after all views are found, because it writes into the text fields and later sets
		// the spinner adapter.
		initData();
		return view;
	}

	@Override
	public void initData() {
		// Arguments arrive through the hosting activity's intent under BUNDLE_KEY_ARGS, not
		// through getArguments.
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			// Uses GetCrashFragment's key, so the sender and this reader must share the constant.
			info = (FastGetInfo) bundle.getSerializable(GetCrashFragment.BUNDLE_KEY);
		}
		if (info != null) {
			bankAreaEt.setText(info.getBank_area());
			payeeNameEt.setText(info.getPayee_name());
			bankAccountEt.setText(info.getBank_account());
		}
		EvranorApi.getBankList(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Any failure from here through the selection is caught below and reported as
					// a failed bank list.
					ArrayList<String> names = BankList.parseBankList(new ByteArrayInputStream(responseBody)).getBankNameList();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item, names);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bankNameSp.setAdapter(adapter);
					//选中已设置的银行
					if (info != null && names.indexOf(info.getBank_name()) >= 0) {
						bankNameSp.setSelection(names.indexOf(info.getBank_name()));
					}
				} catch (Exception e) {
					AppContext.showToast("获取银行列表失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AppContext.showToast("获取银行列表失败,请检查网络");
			}
		});
	}

	@Override
	public void onClick(View v) {
		BankInfo bank = new BankInfo();
		// If the bank list has not loaded or failed to load, the spinner has no selected item and
		// the bank name is null.
		bank.setBank_name((String) bankNameSp.getSelectedItem());
		bank.setBank_area(bankAreaEt.getText().toString().trim());
		bank.setPayee_name(payeeNameEt.getText().toString().trim());
		bank.setBank_account(bankAccountEt.getText().toString().trim());
		// Both the success and the failure callbacks hide this dialog.
		showWaitDialog();
		EvranorApi.upDataBankInfo(bank, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideWaitDialog();
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					AppContext.showToast("账户设置成功");
					// Sent before finish so that screens showing the account can reload it.
					getActivity().sendBroadcast(new Intent(BROADCAST_REFRESH_BANK_ACCOUNT));
					getActivity().finish();
				} else {
					AppContext.showToast(res.getResult_msg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitDialog();
				AppContext.showToast("账户设置失败,请检查网络");
			}
		});
	}
}
