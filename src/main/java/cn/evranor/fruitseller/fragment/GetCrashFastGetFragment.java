/*
 * One-click withdrawal screen: it shows balances and the bank account from a FastGetInfo passed in
 * the host activity's intent, loads the withdrawal rules into a WebView, and submits an amount
 * with the withdrawal password. onFastGet checks the amount against a 100 minimum and the
 * could_apply limit. It then either offers to set a password when flags is 0 or posts the request,
 * throttled by tap time. flags starts from info and is set to 1 by a receiver for the password-set
 * broadcast, so returning from the password screen unlocks submission without reloading. A
 * successful submission broadcasts a bank-account refresh and closes the activity.
 */
package cn.evranor.fruitseller.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.FastGetInfo;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.CyptoUtils;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.kymjs.kjframe.utils.StringUtils;

/**        
 * @ClassName: GetCrashFastGetFragment 
 * @Description: 提现一键提现
 */
public class GetCrashFastGetFragment extends BaseFragment {

    @InjectView(R.id.fastget_bank_name)
    TextView   bankNameTv;
    @InjectView(R.id.fastget_bank_person)
    TextView   bankPersonTv;
    @InjectView(R.id.fastget_total)
    TextView   existTv;
    @InjectView(R.id.fastget_bank_number)
    TextView   bankAccountTv;
    @InjectView(R.id.wv_crash_regulation)
    WebView    regulationWb;
    @InjectView(R.id.fastget_hasget)
    TextView   hasTv;

    @InjectView(R.id.fastget_getable)
    TextView   getableTv;
    @InjectView(R.id.fastget_get)
    TextView   getTv;
    @InjectView(R.id.fastget_input_number)
    EditText   numberEt;

    @InjectView(R.id.fastget_input_pwd)
    EditText   pweEt;

    /**
     * Set only from the intent bundle; onFastGet reads could_apply from it as the upper limit.
     */
    private FastGetInfo     info;
    private MyBroadCastReceiver receiver;
    /**
     * 0 leads to the set-password dialog, and any other value lets submission go ahead.
     */
    private int flags;
    /**
     * Time in milliseconds of the previous tap that reached the submit branch; it starts at 0, so
     * the first tap always passes.
     */
    private long lastClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_getcrash_fastget, container, false);
        ButterKnife.inject(this, view);
        initView(view);
        // Runs after injection and initView because fillUi writes into the injected views.
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        getTv.setOnClickListener(this);
    };

    @Override
    public void initData() {
        // Reads the bundle from the host activity's intent, not from fragment arguments. Without
        // it nothing is filled, but the receiver is still registered.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (null != bundle) {
            this.info = (FastGetInfo) bundle.getSerializable("fastgetinfo");
            flags = info.getFlag();
            fillUi(info);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(GetCrashAccoutSetPwdFragment.BROADCAST_KEY_RESET_GASTGET_PWD);
        receiver = new MyBroadCastReceiver();
        // Registered on the activity and paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fastget_get:
                onFastGet();
                break;
        }
    }

    private void onFastGet() {//一键提现
        String inputS = numberEt.getText().toString().trim();
        Double useableMoney = Double.valueOf(info.getCould_apply());
        String pwd = pweEt.getText().toString().trim();
        if (StringUtils.isEmpty(inputS)) {
            AppContext.showToast("金额不能为空");
            return;
        }
        Double inputMoney;
        try {
            inputMoney = Double.valueOf(inputS);
        } catch (NumberFormatException e) {// 如只输入了小数点
            AppContext.showToast("金额格式不正确");
            return;
        }
        // Example with could_apply 500: an amount of 99.5 is rejected, 100 passes, and 600 is
        // rejected with a toast naming 500.0.
        if (inputMoney < 100) {
            AppContext.showToast("金额不能小于100元");
            return;
        } else if (inputMoney > useableMoney) {
            AppContext.showToast("可提现金额为" + useableMoney + "元");
            return;
        } else if (StringUtils.isEmpty(pwd)) {
            AppContext.showToast("提现密码不能为空");
            return;
        } else if (flags == 0) {
        	showGoSetFastGetPwdDialog();
        } else {
            // Tap throttle: of two taps 400 ms apart, the second is skipped. lastClick is updated
            // even on skipped taps, so tapping every 800 ms keeps blocking submission.
            if((System.currentTimeMillis() - lastClick) > 1000){
                // The trimmed amount text is sent as typed, and the password as its MD5 hash.
                submitData(inputS, CyptoUtils.md5(pwd));
            }
           lastClick = System.currentTimeMillis();
            
        }
        
    }
    
    /**
     * @Title: showGoSetFastGetPwdDialog 
     * @Description:  未设置提现密码弹出框
     */
    private void showGoSetFastGetPwdDialog(){
    	AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		adb.setTitle("提示");
		adb.setMessage("您还没有设置提现密码，确定去设置吗");
		// This button only closes the dialog; the other button opens the set-password screen.
		adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UIHelper.showGetCrashSetFastGetPwd(getActivity());
			}
		});
		adb.show();
	}

    private void submitData(String totalMoney, String realPayTicketPwd) {
        EvranorApi.requestFastGet(totalMoney, realPayTicketPwd, new MyHander());
    }

    private class MyHander extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            AppContext.showToast("提现申请提交失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Parse errors are only printed, so the user sees no toast in that case.
                Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
                if(res.OK()){
                    AppContext.showToast("提现申请提交成功");
                    Intent intent = new Intent();
                    // Sent through the application context so the bank-account screen can refresh
                    // its data.
                    intent.setAction(GetCrashAccoutFragment.BROADCAST_REFRESH_BANK_ACCOUNT);
                    AppContext.getInstance().sendBroadcast(intent);
                    if (getActivity() != null)
                        getActivity().finish();
                }else{
                    AppContext.showToast(res.getResult_msg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void fillUi(FastGetInfo info) {
        if (info != null) {
            // String concatenation turns each value into text, so setText receives a CharSequence
            // whatever the getter's type.
            existTv.setText(info.getExisting() + "");
            getableTv.setText(info.getCould_apply() + "");
            hasTv.setText(info.getHas_apply() + "");
            bankNameTv.setText(info.getBank_name());
            bankAccountTv.setText(info.getBank_account());
            bankPersonTv.setText(info.getPayee_name());
        }
        // The rules page setup runs even when info is null.
        regulationWb.getSettings().setAllowContentAccess(true);
        regulationWb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A wait dialog is shown at each page start and hidden again when the page
                // finishes.
                showWaitDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideWaitDialog();
            }
        });
        regulationWb.loadUrl(EvranorApi.getCrashRegulation());
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	getActivity().unregisterReceiver(receiver);
    }
    
    private class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast means a password now exists, so the next valid tap submits
			// instead of showing the dialog.
			flags = 1;
		}
    	
    }
}
