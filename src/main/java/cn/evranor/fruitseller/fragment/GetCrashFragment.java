/*
 * Withdrawal home screen that loads fast-withdrawal info from the server and uses its bank account
 * to decide whether the fast-withdraw entry opens or only shows a toast. onCreateView binds the
 * views, initView wires the click targets, and initData registers a broadcast receiver and sends
 * the first request. The first load, a tap on the error layout and each broadcast all send a
 * request answered by MyHandler, which either fills the UI or leaves the error layout showing. The
 * handler, the receiver and onClick share the fetched info and isOpenFastGet.
 */
package cn.evranor.fruitseller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.FastGetInfo;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 首页/提现界面
 */
public class GetCrashFragment extends BaseFragment {
	
	@InjectView(R.id.getcrash_area_accout)
	RelativeLayout accoutArea;
	@InjectView(R.id.getcrash_area_trans)
	RelativeLayout transArea;
	@InjectView(R.id.getcrash_accout_show)
	TextView accoutIsSetTv;
	@InjectView(R.id.error_layout)
	EmptyLayout empty;
	@InjectView(R.id.getcrash_area_fastget)
	RelativeLayout fastGetArea;
	
	
	private MyBroadCastReceiver receiver;
	/**
	 * Null until the first OK reply, so a tap before then passes a null extra to the next screen.
	 */
	private FastGetInfo info;
	//BUNDLE KEY
	public static final String BUNDLE_KEY ="fastgetinfo";
	//是否开通快速提现，默认开通
	private Boolean isOpenFastGet = true;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getcrash, container,false);
		
		// Must run before initView, which dereferences the injected fields.
		ButterKnife.inject(this,view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		empty.setVisibility(View.VISIBLE);
		empty.setErrorType(EmptyLayout.NETWORK_LOADING);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reFresh();
			}
		});
		accoutArea.setOnClickListener(this);
		fastGetArea.setOnClickListener(this);
		transArea.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//注册广播用于刷新界面
		IntentFilter filter = new IntentFilter();
		filter.addAction(GetCrashAccoutFragment.BROADCAST_REFRESH_BANK_ACCOUNT);
		filter.addAction("fastgetpwd");
		receiver = new MyBroadCastReceiver();
		// Registered on the activity, so onDestroy must unregister from the same activity to
		// balance it.
		getActivity().registerReceiver(receiver,filter);
		
		//请求服务器数据，填充界面
		EvranorApi.getFastGetInfo(new MyHandler());
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.getcrash_area_accout:
			Bundle bankBundle = new Bundle();
			bankBundle.putSerializable(BUNDLE_KEY, info);
			UIHelper.showGetCrashAccout(getActivity(),bankBundle);
			break;
		case R.id.getcrash_area_fastget:
			//判断是否开通快速提现，开通的话就让他打开，否则提示
			if (isOpenFastGet) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(BUNDLE_KEY, info);
				UIHelper.showGetCrashFastGet(getActivity(),bundle);
			}else{
				AppContext.showToast("账户设置没有设置银行卡信息，不能提现");
			}
			break;
		case R.id.getcrash_area_trans:
			UIHelper.showGetCrashTrans(getActivity());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Either action means the account was just set, so it marks the account as set and refetches
	 * without showing the loading state.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//刷新账号设置的内容，状态设置为已设置
			accoutIsSetTv.setText("已设置");
			isOpenFastGet = true;
			EvranorApi.getFastGetInfo(new MyHandler());
		};
	}
	
	/**
	 * 获取提现数据的异步请求
	 */
	private class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			empty.setVisibility(View.VISIBLE);
			// Made clickable so a tap reaches the listener from initView and retries through
			// reFresh.
			empty.setClickable(true);
			empty.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Result res;
			try {
				res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					// The same body is read twice: once as the Result envelope and again as
					// FastGetInfo.
					info  = FastGetInfo.parseJson(new ByteArrayInputStream(responseBody));
					fillUi(info);
				}else{
					AppContext.showToast(res.getResult_msg());
					// The layout stays visible over the content with the no-data state instead of
					// being hidden.
					empty.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
				}
			} catch (Exception e) {
			e.printStackTrace();
			// An unreadable reply shows the error state like a failed request, tap to retry.
			onFailure(statusCode, headers, responseBody, e);
			}
		}
	}
	
	private void fillUi(FastGetInfo info){
		if ( info!= null) {
			String bankAccount = info.getBank_account();
			//判断是否设置了账户
			if (StringUtils.isEmpty(bankAccount)) {
				accoutIsSetTv.setText("未设置");
				isOpenFastGet = false;
			}
		}else{
			accoutIsSetTv.setText("未设置");
		}
		//这里抹掉加载动画
		empty.setVisibility(View.GONE);
	}
	//刷新
	private void reFresh(){
		empty.setVisibility(View.VISIBLE);
		empty.setErrorType(EmptyLayout.NETWORK_LOADING);
		EvranorApi.getFastGetInfo(new MyHandler());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消注册广播
		getActivity().unregisterReceiver(receiver);
	}
}
