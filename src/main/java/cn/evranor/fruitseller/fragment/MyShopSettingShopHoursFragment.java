/*
 * Lets the seller pick an opening and a closing time with two wheels in one shared dialog and
 * saves both to the server. onCreateView fills the two buttons from the logged-in user, builds the
 * hour and minute wheels and the dialog once. onClick records which button was pressed in isStart
 * before showing the dialog, and the dialog's OK button writes the chosen "HH:mm" text back into
 * startTime or endTime. The save button sends both values through updateShopInfo and, on success,
 * stores them in the local user info, broadcasts BROADCAST_UPDATE_TIME and closes the activity.
 */
package cn.evranor.fruitseller.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.apache.http.Header;

/**
 * 我的店铺设置：营业时间
 * 
 */
public class MyShopSettingShopHoursFragment extends BaseFragment {
	
	/**
	 * Sent after the times are saved, so other screens that listen for it can reload the shop
	 * hours.
	 */
	public static final String BROADCAST_UPDATE_TIME="cn.evranor.fruitseller.update.time";

	//定义开店常量默认为8.00
	private static final int defHourItem=8;
	/**
	 * Index into the minute string array, so 0 picks its first entry whatever that text is.
	 */
	private static final int defMinuties=0;

	private CommonDialog timeDialog;
	private Button startBtn;
	private Button endBtn;
	private Button saveBtn;
	/**
	 * Chooses which of the two times the dialog's OK button overwrites; it must be set before the
	 * dialog is shown, since the same dialog serves both buttons.
	 */
	private boolean isStart=true;
	private WheelView hours;
	private WheelView mins;
	private NumericWheelAdapter hoursAdapter;
	private ArrayWheelAdapter<String> minsAdapter;
	/**
	 * Stays null when no user is logged in or the dialog was never confirmed, and it is sent to
	 * the server as it is.
	 */
	private String startTime;
	private String endTime;
	private User mUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters from a container are not applied to the
		// root view.
		View view = inflater.inflate(
				R.layout.fragment_shop_setting_shop_hours, null);

		startBtn = (Button) view.findViewById(R.id.shop_start_time);
		endBtn = (Button) view.findViewById(R.id.shop_end_time);
		saveBtn = (Button) view.findViewById(R.id.btn_open_or_close_save);
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		mUser=AppContext.getInstance().getLoginUser();
		if(mUser!=null){
			startTime=mUser.getOpenTime();
			endTime=mUser.getCloseTime();
			startBtn.setText(startTime);
			endBtn.setText(endTime);
		}

		View timeView = inflater.inflate(R.layout.view_shop_hours, null);
		hours = (WheelView) timeView.findViewById(R.id.hour);
		// Hours 0 to 23 are printed with "%02d", so index 9 shows "09" and index 23 shows "23".
		hoursAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
		hours.setViewAdapter(hoursAdapter);

		mins = (WheelView) timeView.findViewById(R.id.mins);
		minsAdapter = new ArrayWheelAdapter<String>(getActivity(),
				getResources().getStringArray(R.array.open_close_time_miu));
		mins.setViewAdapter(minsAdapter);
		// The minute wheel wraps around, so scrolling past the last entry comes back to the first.
		mins.setCyclic(true);

		// Both wheels start at the defaults each time the view is built, not at the user's stored
		// times.
		hours.setCurrentItem(defHourItem);
		mins.setCurrentItem(defMinuties);

		timeDialog = DialogHelper.getPinterestDialog(getActivity());
		timeDialog.setContent(timeView);
		timeDialog.setPositiveButton(R.string.btn_ok,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isStart) {
							// Joins the two wheel texts with a colon, so hour index 9 and a minute
							// entry "30" give "09:30".
							startTime = hoursAdapter.getItemText(hours.getCurrentItem())+":"+minsAdapter.getItemText(mins.getCurrentItem());
							startBtn.setText(startTime);
						} else {
							endTime=hoursAdapter.getItemText(hours.getCurrentItem())+":"+minsAdapter.getItemText(mins.getCurrentItem());
							endBtn.setText(endTime);
						}
						timeDialog.dismiss();
					}
				});
		timeDialog.setNegativeButton(R.string.btn_cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						timeDialog.dismiss();
					}
				});

		return view;
	}

	@Override
	public void onClick(View v) {

		// The base class handles the click first; the switch then picks the action by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_start_time:
			isStart = true;
			timeDialog.show();
			break;
		case R.id.shop_end_time:
			isStart = false;
			timeDialog.show();
			break;
		case R.id.btn_open_or_close_save:
			onUpdataTimeOk();
			break;
		}

	}

	private void onUpdataTimeOk() {
		showWaitDialog();
		HashMap<String,String> keyValues =new HashMap<String,String>();
		keyValues.put("opentime", startTime);
		keyValues.put("closetime", endTime);
		EvranorApi.updateShopInfo(keyValues, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				// The wait dialog is closed before the branch, so it goes away whether the server
				// accepts or refuses.
				hideWaitDialog();
				if (res.OK()) {
					// The local user record changes only after the server confirms, under the keys
					// user.openTime and user.closeTime.
					AppContext.getInstance().updateUserInfo("user.openTime",startTime);
					AppContext.getInstance().updateUserInfo("user.closeTime",endTime);
					//发送营业时间修改完成的广播
					Intent intent = new Intent();
					intent.setAction(BROADCAST_UPDATE_TIME);
					AppContext.getInstance().sendBroadcast(intent);
					//关闭时间修改界面
					if (getActivity() != null)
						getActivity().finish();
					
				} else {
					AppContext.showToast(res.getResult_msg());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				// On a network failure nothing local changes and the screen stays open, so the
				// user can press save again.
				AppContext.showToast("修改名称失败,请检查网络");
				hideWaitDialog();
			}
		});
	}

}
