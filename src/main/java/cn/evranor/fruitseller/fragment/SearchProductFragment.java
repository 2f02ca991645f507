/*
 * Searches products by name and lists the results, and tapping a result opens the product editor.
 * The search button sends the trimmed name to the search call with one shared handler. That
 * handler checks the result code, parses the same body into a product list and replaces the
 * adapter data, showing a toast when the list is empty.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.adapter.ProductSearchAdapter;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.ProductList;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 商品搜索，点击结果进入商品编辑
 */
public class SearchProductFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private EditText nameEt;
	/**
	 * Created with the fragment so the list view and the handler share one adapter.
	 */
	private ProductSearchAdapter adapter = new ProductSearchAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_search, container, false);
		nameEt = (EditText) view.findViewById(R.id.product_search_name);
		view.findViewById(R.id.product_search_btn).setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.product_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		showWaitDialog();
		// Every press starts a new request with the same handler, and each response replaces what
		// the adapter holds.
		EvranorApi.searchProductList(nameEt.getText().toString().trim(), mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Product product = adapter.getItem(position);
		// Null items are ignored.
		if (product != null) {
			// 不在分类列表中，position传-1，打开的商品列表收到广播后重新加载
			UIHelper.showProductEdit(getActivity(), product, product.getProduct_category_id(), -1);
		}
	}

	/**
	 * Field initializers run at construction, before onCreateView, so the handler already exists
	 * when onClick first uses it.
	 */
	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				// Parsed from a new stream over the same bytes, because the Result parse read the
				// first one.
				ArrayList<Product> list = ProductList.parsePurchaseList(new ByteArrayInputStream(responseBody)).getList();
				adapter.setData(list);
				// An empty result still replaces the old list, so the list view is cleared as well
				// as the toast being shown.
				if (list.isEmpty()) {
					AppContext.showToast("没有找到相关商品");
				}
			} else {
				AppContext.showToast(result.getResult_msg());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
			AppContext.showToast("搜索商品失败,请检查网络");
		}
	};
}
