/*
 * Shows a single toggle for whether the shop accepts orders and sends each change to the server.
 * onCreateView binds the toggle, gets the voice player and calls initView, which sets the listener
 * and the starting state from AppContext's stored push flag. Each toggle change calls
 * onUpdataOpenOrClose, which runs one updateShopInfo request and, on an accepted answer, closes
 * the screen.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.PlayVoiceUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zcw.togglebutton.ToggleButton;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.http.Header;

public class MyShopSettingOpenOrCloseFragment extends BaseFragment{
	//店铺营业状态修改完成后发送的广播
	public static final String BROADCAST_UPDATE_OPEN_OR_CLOSE="cn.evranor.fruitseller.openorclose";
	@InjectView(R.id.shop_open_or_close_tb)
	ToggleButton toggleOpenOrCloseState;
	private PlayVoiceUtil playUntil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_open_or_close, container, false);
		// Binding must come before initView, because initView reads toggleOpenOrCloseState, which
		// is null until inject fills it.
		ButterKnife.inject(this, view);
		playUntil = PlayVoiceUtil.getInstance(getActivity());
        initView(view);
        return view;
	}
	@Override
	public void initView(View view) {
		toggleOpenOrCloseState.setOnToggleChanged(new ToggleButton.OnToggleChanged() {  
            @Override  
            public void onToggle(boolean on) {  
            	onUpdataOpenOrClose(on);
            }  
        });
		// The toggle is only switched on here; when the stored flag is false it keeps whatever
		// state the layout gave it.
		boolean shopIsOn = AppContext.getInstance().getPushFlag();
		if(shopIsOn){
			toggleOpenOrCloseState.setToggleOn();
		}
	}
	/**
	 * Sends push_flag as "1" or "0". On success it stores the flag, plays the start or stop sound,
	 * broadcasts BROADCAST_UPDATE_OPEN_OR_CLOSE and closes the activity; on failure or a refusal
	 * the stored flag stays as it was and the toggle goes back.
	 */
	private void onUpdataOpenOrClose(final boolean on){
		showWaitDialog();
		HashMap<String,String> keyValues =new HashMap<String,String>();
		// The server gets the string "1" for on and "0" for off, never a boolean.
		keyValues.put("push_flag",on?"1":"0");
		EvranorApi.updateShopInfo(keyValues, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (!res.OK()) {
					AppContext.showToast(res.getResult_msg());
					hideWaitDialog();
					// The toggle is set back to the opposite of the requested state, so the screen
					// matches the stored flag that was left unchanged.
					if (on) toggleOpenOrCloseState.setToggleOff(); else toggleOpenOrCloseState.setToggleOn();
					return;
				}
				// The local flag is written only after the server has accepted the change, so it
				// tracks the server's state.
				AppContext.getInstance().setPushFlag(on);
				if (on) {
					playUntil.playFromRaw(R.raw.start_order);	
					} else {
						playUntil.playFromRaw(R.raw.stop_order);
					}
				hideWaitDialog();
				Intent intent = new Intent();
				intent.setAction(BROADCAST_UPDATE_OPEN_OR_CLOSE);
				AppContext.getInstance().sendBroadcast(intent);
				// The answer arrives asynchronously, and the fragment may have been detached by
				// then, so the activity is checked for null before finishing.
				if (getActivity() != null)
					getActivity().finish();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				AppContext.showToast("修改店铺状态失败,请检查网络");
				 hideWaitDialog();
				if (on) toggleOpenOrCloseState.setToggleOff(); else toggleOpenOrCloseState.setToggleOn();
			}
		});
	}
}
