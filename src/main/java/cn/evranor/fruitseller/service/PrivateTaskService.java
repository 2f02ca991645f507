/*
 * Runs background work requested by intent: an intent carrying the token action makes the service
 * ask the remote API for an upload token, handing it the getPrivateToken handler. On success the
 * handler reads the same response bytes twice, first as a Result to check its status and then as
 * an UpToken, each through its own stream. An OK result stores the token in the app context and
 * records the current time under the action string; any other result shows the server message as a
 * toast.
 */
package cn.evranor.fruitseller.service;

import android.app.IntentService;
import android.content.Intent;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.UpToken;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class PrivateTaskService extends IntentService {
	private static final String SERVICE_NAME = "PrivateTaskService";
	/**
	 * The no-argument constructor lets Android create the service; it names the worker thread
	 * SERVICE_NAME.
	 */
	public PrivateTaskService(){
		this(SERVICE_NAME);
	}
	/**
	 * Creates an IntentService.  Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public PrivateTaskService(String name) {
		super(name);
	}
	
	public static final String ACTION_QINIU_TOKEN = "cn.evranor.fruitseller.ACTION_QINIU_TOKEN";
	
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any action other than ACTION_QINIU_TOKEN is ignored.
		String action = intent.getAction();
		if (ACTION_QINIU_TOKEN.equals(action)) {
			EvranorApi.getPrivateToken(getPrivateToken);
		}
	}
	public AsyncHttpResponseHandler getPrivateToken = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Result r = Result.parseResult(new ByteArrayInputStream(responseBody));
			if(r.OK()){
				String upToken = UpToken.parseUpToken(new ByteArrayInputStream(responseBody)).getUpToken();
				AppContext.getInstance().setUpToken(upToken);
				AppContext.putToLastRefreshTime(ACTION_QINIU_TOKEN, StringUtils.getCurTimeStr());
			} else {
				AppContext.showToast(r.getResult_msg());
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			stopSelf();
		}
	};
}
