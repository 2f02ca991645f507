/*
 * Edits the shop's province, city, town and street address. The fields start with the values of
 * the stored login user. Saving sends all four to the shop update call. Only after the server
 * reports success are the same values written back into the stored user, followed by a broadcast
 * and closing the activity. A failed save leaves the local copy unchanged.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 我的店铺设置：修改店铺地址
 */
public class MyShopRenameAddressFragment extends BaseFragment {

	//店铺地址修改完成后发送的广播
	public static final String BROADCAST_RENAME_ADDRESS = "cn.evranor.fruitseller.rename.address";

	private EditText provinceEt;
	private EditText cityEt;
	private EditText townEt;
	private EditText addressEt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_rename_address, container, false);
		provinceEt = (EditText) view.findViewById(R.id.shop_address_province);
		cityEt = (EditText) view.findViewById(R.id.shop_address_city);
		townEt = (EditText) view.findViewById(R.id.shop_address_town);
		addressEt = (EditText) view.findViewById(R.id.shop_address_detail);
		view.findViewById(R.id.shop_address_save).setOnClickListener(this);
		// The stored user is the prefill source, and the successful save below keeps it matched to
		// what the server accepted.
		User user = AppContext.getInstance().getLoginUser();
		provinceEt.setText(user.getProvince());
		cityEt.setText(user.getCity());
		townEt.setText(user.getTown());
		addressEt.setText(user.getAddress());
		return view;
	}

	@Override
	public void onClick(View v) {
		// final so the callback writes back exactly the values that were sent, even if the fields
		// change while the request runs.
		final HashMap<String, String> keyValues = new HashMap<String, String>();
		// These keys are the server field names, and they also become the local storage keys once
		// prefixed.
		keyValues.put("province", provinceEt.getText().toString().trim());
		keyValues.put("city", cityEt.getText().toString().trim());
		keyValues.put("town", townEt.getText().toString().trim());
		keyValues.put("address", addressEt.getText().toString().trim());
		showWaitDialog();
		EvranorApi.updateShopInfo(keyValues, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideWaitDialog();
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					for (String key : keyValues.keySet()) {
						// Each key is stored as user.<key>; for example, province is written under
						// user.province.
						AppContext.getInstance().updateUserInfo("user." + key, keyValues.get(key));
					}
					// Lets other screens showing the address refresh before this activity closes.
					getActivity().sendBroadcast(new Intent(BROADCAST_RENAME_ADDRESS));
					getActivity().finish();
				} else {
					AppContext.showToast(res.getResult_msg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitDialog();
				AppContext.showToast("修改店铺地址失败,请检查网络");
			}
		});
	}
}
