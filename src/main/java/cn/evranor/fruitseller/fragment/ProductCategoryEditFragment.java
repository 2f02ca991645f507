/*
 * Adds a product category, or edits one passed in through the activity intent's argument bundle
 * together with its list position. When a category is given, the fields are filled from it and the
 * title switches to the edit title. Saving requires a non-empty name and sends name, description
 * and the category id, where 0 means a new category. After success, a refresh broadcast tells the
 * category list what changed and the activity closes.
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
import cn.evranor.fruitseller.base.BaseActivity;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.ProductCategory;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 添加或编辑商品分类，没有传入分类时为添加
 */
public class ProductCategoryEditFragment extends BaseFragment {

	//分类添加或修改完成后发送的广播
	public static String CATEGORY_BROADCAST_REFRESH = "cn.evranor.fruitseller.category.refresh";

	private EditText nameEt;
	private EditText desEt;
	/**
	 * Null means add mode. It is set only from the intent arguments.
	 */
	private ProductCategory category;
	/**
	 * Row of this category in the list that opened the screen, or 0 when the bundle does not
	 * supply it.
	 */
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_category_edit, container, false);
		nameEt = (EditText) view.findViewById(R.id.product_category_name);
		desEt = (EditText) view.findViewById(R.id.product_category_des);
		view.findViewById(R.id.product_category_save).setOnClickListener(this);
		initData();
		return view;
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			category = (ProductCategory) bundle.getSerializable("category");
			position = bundle.getInt("position", 0);
		}
		if (category != null) {
			nameEt.setText(category.getCategoryName());
			desEt.setText(category.getCategoryDes());
			((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.product_category_edit));
		}
	}

	@Override
	public void onClick(View v) {
		final String name = nameEt.getText().toString().trim();
		final String des = desEt.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			AppContext.showToast("分类名称不能为空");
			return;
		}
		showWaitDialog();
		// With no category, id 0 is sent and the server call creates a new one.
		EvranorApi.updateProductCategory(name, des, category == null ? 0 : category.getId(),
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideWaitDialog();
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					Intent intent = new Intent(CATEGORY_BROADCAST_REFRESH);
					// 列表只在isAdd为true时按position替换该行，所以编辑时发送isAdd=true；添加时不带参数，列表重新加载
					if (category != null) {
						// The same object is updated in place, so the broadcast carries the saved
						// values without another fetch.
						category.setCategoryName(name);
						category.setCategoryDes(des);
						intent.putExtra("isAdd", true);
						intent.putExtra("position", position);
						intent.putExtra("category", category);
					}
					// Sent in both modes; in add mode the intent carries no extras.
					getActivity().sendBroadcast(intent);
					getActivity().finish();
				} else {
					AppContext.showToast(res.getResult_msg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitDialog();
				AppContext.showToast("保存分类失败,请检查网络");
			}
		});
	}
}
