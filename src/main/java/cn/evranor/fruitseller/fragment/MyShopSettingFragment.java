/*
 * Shows the shop settings screen, where each row opens a page, checks for updates, opens feedback,
 * calls support or logs out. onCreateView binds the views and registers this fragment as the click
 * listener for all of them, and onClick dispatches on the view ID. onCreate syncs the feedback
 * library when the fragment is created. Logging out clears the session and cart and closes every
 * activity before the login screen opens.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.AppManager;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.ui.cls.ShopingCar;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.util.UpdateManager;

import com.umeng.fb.ConversationActivity;
import com.umeng.fb.FeedbackAgent;

public class MyShopSettingFragment extends BaseFragment{
	
	@InjectView(R.id.setting_area_1)RelativeLayout set1;
	@InjectView(R.id.setting_area_2)RelativeLayout set2;
	@InjectView(R.id.setting_area_3)RelativeLayout set3;
	@InjectView(R.id.setting_area_4)RelativeLayout set4;
	@InjectView(R.id.setting_area_5)RelativeLayout set5;
	@InjectView(R.id.setting_area_6)RelativeLayout set6;
	@InjectView(R.id.setting_area_call)RelativeLayout call;
	
	@InjectView(R.id.exit_btn)Button exit;
	
    private FeedbackAgent fb;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_setting, container, false);
		ButterKnife.inject(this, view);
		
		initView(view);
		return view;
	}
	
	@Override
	public void initView(View view) {
		set1.setOnClickListener(this);
		set2.setOnClickListener(this);
		set3.setOnClickListener(this);
		set4.setOnClickListener(this);
		set5.setOnClickListener(this);
		set6.setOnClickListener(this);
		call.setOnClickListener(this);
		exit.setOnClickListener(this);
	}
	
	/**
	 * Rows and the exit button share this one listener, so each new clickable view needs a case
	 * here and a registration in initView.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.setting_area_1:
			UIHelper.showShopSettingGNJS(getActivity());
			break;
		case R.id.setting_area_2:
			updataVersion();
			break;
		case R.id.setting_area_3:
			UIHelper.showShopSettingSPGG(getActivity());
			break;
		case R.id.setting_area_4:
			// Opens the feedback conversation screen of the library synced in onCreate.
			intent = new Intent(getActivity(), ConversationActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_area_5:
			UIHelper.showShopSettingGYWM(getActivity());
			break;
		case R.id.setting_area_6:
			UIHelper.showShopSettingYGQD(getActivity());
			break;
		case R.id.setting_area_call:
			callCustomerService();
			break;
			
		case R.id.exit_btn://退出
			exitLogin();
			break;
		default:
			break;
		}
	}
	
	private void exitLogin() {
		// The login info is cleared only when a user is logged in.
		if(AppContext.getInstance().isLogin()){
			AppContext.getInstance().cleanLoginInfo();
		}
		// The cart entry is removed and the clear-cart broadcast is sent only when the application
		// bundle still holds a cart.
		if(AppContext.getApplicationBundle().containsKey(ShopingCar.SERIALIZABLE_KEY) ){
			AppContext.getApplicationBundle().remove(ShopingCar.SERIALIZABLE_KEY);
			Intent intent = new Intent();
    		intent.setAction(PurchaseCardFragment.BROADCAST_KEY_CLEAR_SHOPCAR);
    		getActivity().sendBroadcast(intent);
		}
		// The tracked activities are closed first and the login screen is started last. finish
		// only schedules the close, so getActivity still serves as the launch context.
		AppManager.getAppManager().finishAllActivity();
		getActivity().finish();
		UIHelper.showLoginActivity(getActivity());
	}

	
	/**
	 * 拨打客服电话
	 */
	private void callCustomerService() {
		String uri = "tel:4001234567";
		// ACTION_CALL places the call at once rather than opening the dialer first.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
		startActivity(callIntent);
	}
	
	private void updataVersion(){
		UpdateManager updateManager = new UpdateManager(getActivity(),true);
		updateManager.checkUpdate();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feedback agent syncs each time the fragment is created.
		FeedbackAgent agent = new FeedbackAgent(getActivity());
		agent.sync();
	}
}
