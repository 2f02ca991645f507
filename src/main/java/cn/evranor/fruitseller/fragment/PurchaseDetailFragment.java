/*
 * Shows the details of one Purchase, fetched by the id in the arguments, and lets the user phone
 * the number shown. onCreateView binds the views and builds a header that holds every detail
 * widget on the list. It then reads the id and starts the request; while the request runs, the
 * list and bottom bar are hidden and the error layout shows loading. On success the reply is
 * parsed into mPurchase and fillUI fills in the header and phone line and shows them again. On
 * failure the layout shows a network error, and tapping it sends the request again.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Purchase;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TLog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

public class PurchaseDetailFragment extends BaseFragment{
	/**
	 * Argument key for the int id; when it is absent, 0 is used and sent as the id.
	 */
	public static final String ID_KEY = "id";
	public static final String TAG = PurchaseDetailFragment.class.getName();
	
	/**
	 * These header widgets are looked up by hand in initView, because they live in the inflated
	 * header, not in the fragment's layout.
	 */
	private ImageView productImg;
	private TextView title;
	private TextView new_price;
	private TextView unit;
	private TextView spec;
	private TextView made_in;
	private TextView least_for;
	private TextView old_price;
	private TextView unit1;
	private WebView introduct;
	
	private Purchase mPurchase;
	private int mPurchaseId;
	private ListAdapter myAdapter;
	
	@InjectView(R.id.lv_list) ListView mListView;
	@InjectView(R.id.error_layout) EmptyLayout mErrorLayout;
	@InjectView(R.id.ib_call_btn) ImageButton call_btn;
	@InjectView(R.id.purchase_bottom_rl) RelativeLayout bottomLayout;
	@InjectView(R.id.tv_show_tel) TextView tel;
	
	/**
	 * Static, so every instance of this fragment shares one image loader.
	 */
	private static KJBitmap kjb = new KJBitmap();
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_detail, null);
        ButterKnife.inject(this, view);
        initView();
        //获取上一界面传递过来的数据--果品ID
        mPurchaseId = getArguments().getInt(ID_KEY, 0);
        sendGetPurchaseInfo();
        
        //设置按钮事件
        call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is the tel view's full text, which fillUI sets from the
				// purchaseinfo_phone format; an empty text stops here with a toast.
				String telNumber = tel.getText().toString();
				if(StringUtils.isEmpty(telNumber)) {
					TLog.log(TAG, "采购拨打电话，号码为空");
					AppContext.showToast(R.string.error_empty_phone);
					return;
				}
				// ACTION_CALL dials at once rather than opening the dialer, and it needs the
				// CALL_PHONE permission.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
				getActivity().startActivity(phoneIntent);
			}
		});
        //设置异常事件处理
        //当异常时，用户点击按钮处理
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				sendGetPurchaseInfo();
			}
		});
        return view;
    }

    protected void initView() {
		View pView = LayoutInflater.from(getActivity()).inflate(R.layout.list_purchase_detail_header, null, false);
		
		productImg = (ImageView) pView.findViewById(R.id.purchaseInfo_img);
		title = (TextView) pView.findViewById(R.id.purchaseinfo_title);
		new_price = (TextView) pView.findViewById(R.id.new_price);
		unit = (TextView) pView.findViewById(R.id.unit);
		spec = (TextView) pView.findViewById(R.id.spec);
		made_in = (TextView) pView.findViewById(R.id.made_in);
		least_for = (TextView) pView.findViewById(R.id.least_for);
		old_price = (TextView) pView.findViewById(R.id.old_price);
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing.
		old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		unit1 = (TextView) pView.findViewById(R.id.unit1);
		introduct = (WebView) pView.findViewById(R.id.introduct);
		introduct.getSettings().setDefaultTextEncodingName("UTF-8");
		if(myAdapter == null) {
			myAdapter = new ListAdapter();
		}
		// addHeaderView comes before setAdapter, which ListView required before API 19.
		mListView.addHeaderView(pView);
		mListView.setAdapter(myAdapter);
	}

	/**
	 * Reports zero rows, so the list shows only the header built in initView.
	 */
	private class ListAdapter extends BaseAdapter {
		//最相关结果列表
		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			return convertView;
		}
		
	}
	
	//详细信息请求回调
	 public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {

    	@Override
    	public void onFailure(int statusCode, Header[] headers,
    			byte[] responseBody, Throwable error) {
    		// The error layout's click listener in onCreateView repeats the request from this
    		// state.
    		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    	}

    	@Override
    	public void onFinish() {		
    		// Runs after success or failure and returns mState to STATE_NONE from the
    		// STATE_PRESSNONE set in sendGetPurchaseInfo.
    		mState = STATE_NONE;
    	}

    	@Override
    	public void onSuccess(int statusCode, Header[] headers,
    			byte[] responseBody) {
    		// The user may have left the screen before the reply came; there is nothing to fill.
    		if (!isAdded()) {
    			return;
    		}
    		InputStream inputStream = new ByteArrayInputStream(responseBody);
    		//Refresh UI
    		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    		//填充数据
    		mPurchase = Purchase.prasePurchase(inputStream);
    		// fillUI reads mPurchase without a null check, so the parse must yield an object.
    		fillUI();
    	}
		
	};
	
	//获取详细信息
	private void sendGetPurchaseInfo() {
		//正在读取信息
		mState = STATE_PRESSNONE;
		//隐藏list
		mListView.setVisibility(View.GONE);
		// The list and bottom bar stay hidden until fillUI shows them.
		bottomLayout.setVisibility(View.GONE);
		//显示loading
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		//Net Interface
		EvranorApi.getPurchaseDetail(mPurchaseId, mHandle);
	}
	
	private void fillUI() {
		//显示listview
		mListView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		//RefreshUI
		kjb.display(productImg, mPurchase.getImageUrl() + mPurchase.getImage(),
				R.drawable.purchase_default, 0, 0, new BitmapCallBack(){
					// When the image fails to load, the default drawable is set in place of the
					// product image.
					@Override
					public void onFailure(Exception e) {
						super.onFailure(e);
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								productImg.setImageResource(R.drawable.purchase_default);
							}
						});
						
						productImg.setImageResource(R.drawable.purchase_default);
					}
			
		});
		title.setText(mPurchase.getTitle());
		new_price.setText(mPurchase.getNew_price());
		old_price.setText(mPurchase.getOld_price());
		// For a unit of "kg", unit reads "/kg" and unit1 reads "/kg)".
		unit.setText("/" + mPurchase.getUnit());
		spec.setText("规格：" + mPurchase.getSpec());
		made_in.setText("产地：" + mPurchase.getMade_in());
		least_for.setText("起批量：" + mPurchase.getLeast_for() + "箱");
		unit1.setText("/" + mPurchase.getUnit() + ")");
		// The introduction is HTML loaded with a null base URL, in UTF-8.
		introduct.loadDataWithBaseURL(null, mPurchase.getIntroduct(), "text/html", "UTF-8", null);
		tel.setText(String.format(getString(R.string.purchaseinfo_phone), mPurchase.getTel()));
		// Refreshes the list so that the filled header is laid out again.
		myAdapter.notifyDataSetChanged();
	}
    
    
}
