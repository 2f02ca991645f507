/*
 * Shows an inline panel for editing one product's retail price, with the product's name, unit
 * pieces and current unit price in an editable field. The host supplies the product with
 * setProduct and reaches the panel through getRootView. The cancel button hides that panel instead
 * of removing the fragment. updateOnLineHandle turns a server reply into a toast.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TLog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;

/**
 * 零售价修改
 * 
 */
public class UpdatePriceFragment extends Fragment {

	private static final String TAG = "UpdatePriceFragment";

	private static KJBitmap kjb = new KJBitmap();

	private LinearLayout mRootView;
	private TextView proName;
	private TextView proStandard;
	private ImageView proImg;
	private EditText proEdt;
	private Button okBtn;
	private Button cancleBtn;

	private Product product;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = (LinearLayout) inflater.inflate(
				R.layout.view_edit_product_price, container, false);
		initWidget(mRootView);
		return mRootView;
	}
	
	/**
	 * Gives the panel its product; the host calls it before the view is created.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}

	public LinearLayout getRootView(){
		return mRootView;
	}

	private void initWidget(View rootView) {
		proName = (TextView) rootView.findViewById(R.id.edit_product_name);
		proStandard = (TextView) rootView
				.findViewById(R.id.edit_product_standard);
		proImg = (ImageView) rootView.findViewById(R.id.edit_product_img);
		proEdt = (EditText) rootView.findViewById(R.id.edit_product_edt);
		okBtn = (Button) rootView.findViewById(R.id.edit_product_ok_btn);
		cancleBtn = (Button) rootView.findViewById(R.id.edit_product_cancle_btn);

		// initWidget reads product directly, so a view built before setProduct would throw a
		// NullPointerException here.
		proName.setText(product.getProduct_name());
		// The unit string is split at every "=" and the pieces are passed to
		// StringUtils.arrayToString. For example, "a=b" gives the array ["a", "b"].
		proStandard.setText(StringUtils.arrayToString(product
				.getProduct_unit().split("=")));
		// The unit price is turned into its string form to prefill the editable field.
		proEdt.setText(new StringBuilder().append(product.getUnit_price())
				.toString());

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRootView.setVisibility(View.GONE);
			}
		});

	}

	// 更新价格
	public AsyncHttpResponseHandler updateOnLineHandle = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				Result res = Result.parseResult(new ByteArrayInputStream(
						responseBody));
				// An OK result toasts the goods_online_ok string; any other result shows the
				// server's own message.
				if (res.OK()) {
					AppContext.showToast(R.string.goods_online_ok);
				} else {
					AppContext.showToast(res.getResult_msg());
				}
			} catch (Exception e) {
				// A parse exception is passed on to onFailure, which only logs, so the user sees
				// no toast in that case.
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG,
						"解析Json发生异常：" + e.getMessage());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
			TLog.log(TAG,
					"解析Json发生异常：" + e.getMessage());
		}
	};
}
