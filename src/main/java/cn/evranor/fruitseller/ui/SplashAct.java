/*
 * Shows a splash layout that fades in over 1.5 seconds, plays a start sound and starts push work
 * if push is enabled, then picks the next screen when the fade ends. On first start it opens the
 * screen shown by UIHelper.showShopSettingGNJS. Otherwise, a saved user with both a phone number
 * and a password gets a background login, and the reply decides between the main screen and the
 * login screen. Every non-first-start route ends in a GO_MAINACTIVITY or GO_LOGIN message to
 * `handler`, which starts the next activity and finishes this one. The field pwd carries the
 * stored password from checkAndLogin into the success callback.
 */
package cn.evranor.fruitseller.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.AppManager;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.bean.BaiduBean;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.CyptoUtils;
import cn.evranor.fruitseller.util.PlayVoiceUtil;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TDevice;
import cn.evranor.fruitseller.util.UIHelper;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 启动页,兼顾完成后台推送
 * 
 */
public class SplashAct extends Activity {

	/**
	 * Holds the saved user's password in its stored, still-encoded form so that onSuccess can put
	 * that same form back on the user parsed from the login reply.
	 */
	private	String pwd;
	/**
	 * Message codes for `handler`; GO_LOGIN is one more than GO_MAINACTIVITY, so the two switch
	 * cases always differ.
	 */
	private final int GO_MAINACTIVITY	= 0x03E9;
	private final int GO_LOGIN	= GO_MAINACTIVITY + 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the title bar is removed here,
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		// When a live MainActivity is already tracked by AppManager, the splash asks to finish;
		// the rest of onCreate still runs after this call.
		Activity act = AppManager.getActivity(MainActivity.class);
		if(act != null && !act.isFinishing()){
			finish();
		}
		View view = View.inflate(this, R.layout.act_splash, null);
		setContentView(view);
		PlayVoiceUtil.getInstance(SplashAct.this).playFromRaw(R.raw.frist_start);
		// Fades from half to full opacity over 1500 ms; the end of this fade is the only trigger
		// for redirectTo.
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(1500);
		view.startAnimation(aa);
		// The animation starts on the next frame, so a listener attached right after
		// startAnimation still receives both the start and end callbacks.
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Push work starts only when already enabled, using the "api_key" value that
				// TDevice reads from the app's metadata.
				if(PushManager.isPushEnabled(SplashAct.this)){
					PushManager.startWork(getApplicationContext(), 0, TDevice.getMetaValue(SplashAct.this, "api_key"));
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * First start skips login entirely and finishes the splash; any other start goes through
	 * checkAndLogin.
	 */
	private void redirectTo(){
		if (AppContext.isFristStart()) {
			UIHelper.showShopSettingGNJS(this);
			finish();
		} else {
			checkAndLogin();
		}
        
    }
	
	/**
	 * 第一步，检测是否是自动登录<br>
	 * 第二步，进入主页
	 */
	private void checkAndLogin(){
		User user =  AppContext.getInstance().getLoginUser();
		if(user!=null){
			// Both the phone number and the password must be non-empty; otherwise the user is sent
			// to the login screen.
			if(!StringUtils.isEmpty(user.getsTel()) && !StringUtils.isEmpty(user.getPassWord())){
				BaiduBean bd =AppContext.getInstance().getBaiduBean();
				pwd = user.getPassWord();
				// The stored password is decoded with NewLoginAct.My_key and then MD5-hashed
				// before it is sent, together with the version name, IMEI and the Baidu user and
				// channel ids; MyHandler handles the reply.
				EvranorApi.login(user.getsTel(), CyptoUtils.md5(CyptoUtils.decode(NewLoginAct.My_key, pwd)), 
						TDevice.getVersionName(), TDevice.getIMEI(), bd.getUserId(), bd.getChannelId(), new MyHandler());
			}else{
				handler.sendEmptyMessage(GO_LOGIN);
			}
		}else{
			handler.sendEmptyMessage(GO_LOGIN);
		}
	}
	
	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there
	 * and can start activities and finish this one.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_MAINACTIVITY: {
				UIHelper.showMainActivity(SplashAct.this);
				finish();
				break;
			}
			case GO_LOGIN:
				startActivity(new Intent(SplashAct.this, NewLoginAct.class));
				finish();
				break;
			}
		}
	};
	
	private class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			AppContext.showToast("请检查网络");
			// A network failure also lands on the login screen, after a toast, so the splash never
			// stays open.
			handler.sendEmptyMessage(GO_LOGIN);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Result res = new Result();
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				JsonNode node = objectMapper.readTree(new ByteArrayInputStream(responseBody));
				int error_flag = node.path("error_flag").getIntValue();
				res.setError_flag(error_flag);
				// A non-zero error_flag means the server refused; its result_msg is toasted and
				// the user is sent to login.
				if(error_flag != 0){//失败
					res.setResult_msg(node.path("result_msg").getTextValue());
					res.setResult_code(node.path("result_code").getTextValue());
					AppContext.showToast(res.getResult_msg());
					handler.sendEmptyMessage(GO_LOGIN);
				}else{//成功
					// The reply is parsed a second time from a fresh stream, because the first
					// stream was consumed by readTree.
					User user = User.parseUser(new ByteArrayInputStream(responseBody));
					user.setPassWord(pwd);
					AppContext.getInstance().saveUserInfo(user);
					handler.sendEmptyMessage(GO_MAINACTIVITY);
				}
			}catch (Exception e) {
				e.printStackTrace();
				// An unreadable reply goes to login like a failed request.
				onFailure(statusCode, headers, responseBody, e);
			}
		}
		
	}

}
