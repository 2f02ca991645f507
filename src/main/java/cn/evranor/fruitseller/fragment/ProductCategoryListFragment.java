/*
 * Shows the product categories in two modes held by a ViewSwitcher: a plain list whose items open
 * that category's products, and a drag list with checkboxes for bulk delete and reorder.
 * Categories load from the server into productCategoryList, and the same list object is handed to
 * both adapters; delete results, reorder results and edit broadcasts change that list and hand it
 * to the adapters again. onCreateView injects the views, initView builds the adapters and
 * listeners, and initData registers the broadcast receiver and starts the load; onDestroyView
 * unregisters the receiver. isCheckSet, shared with the drag adapter, holds the categories picked
 * for deletion.
 */
package cn.evranor.fruitseller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.adapter.ProductCategoryDragListAdapter;
import cn.evranor.fruitseller.adapter.ProductCategorySimpleAdapter;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.ProductCategory;
import cn.evranor.fruitseller.bean.ProductCategoryList;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;
import cn.evranor.fruitseller.ui.dialog.WaitDialog;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.TLog;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.widget.DragListView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.Header;

/**
 * 
 * @ClassName: ProductCategoryListFragment
 * @Description: 商品分类列表
 * 
 */
public class ProductCategoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		ProductCategoryDragListAdapter.DragSortCallMethod {


	/**
	 * Tag for the TLog message written when parsing the load response throws.
	 */
	private static final String TAG = ProductCategoryListFragment.class.getSimpleName();
	
	@InjectView(R.id.product_category_del)
	Button delBtn;
	@InjectView(R.id.product_category_list_all_choose)
	CheckBox checkBox;
	@InjectView(R.id.product_category_complete_txt)
	TextView compleTxt;

	@InjectView(R.id.product_category_drag_listview)
	DragListView dragListView;
	@InjectView(R.id.error_layout)
	EmptyLayout mErrorLayout;
	@InjectView(R.id.view_switch)
	ViewSwitcher viewSwitcher;
	@InjectView(R.id.product_category_edit_txt)
	TextView editTxt;
	@InjectView(R.id.product_category_listview)
	ListView simpleListView;
	/**
	 * Both adapters are built once per fragment instance in initView and kept when the view is
	 * recreated.
	 */
	private ProductCategoryDragListAdapter dragAdapter;
	private ProductCategorySimpleAdapter simpleAdapter;

	/**
	 * The same set object is passed to the drag adapter, so this fragment and the adapter read one
	 * selection; membership relies on ProductCategory equality.
	 */
	private HashSet<ProductCategory> isCheckSet = new HashSet<ProductCategory>();// 选进来列表
	/**
	 * Replaced by each successful load and handed to both adapters, so edits to it show in both
	 * lists after setData.
	 */
	private ArrayList<ProductCategory> productCategoryList = new ArrayList<ProductCategory>();// 商品分类列表

	/**
	 * Shown by updateCategory and hidden by both outcomes of updateSortHandler.
	 */
	private WaitDialog waitDialog;
	private CategoryBroadCast myBroadCast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_product_category, container, false);
		ButterKnife.inject(this, mRootView);
		initView(mRootView);
		initData();
		return mRootView;
	}

	@Override
	public void initView(View view) {
		waitDialog = DialogHelper.getWaitDialog(getActivity(), "正在处理...");
		// Kept hidden until firstGetProductCategory switches it to the loading state.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error or empty layout retries the full load.
				firstGetProductCategory();
			}
		});
		// The null checks keep existing adapters when the view is recreated;
		// firstGetProductCategory empties them before each refetch.
		if (simpleAdapter == null)
			simpleAdapter = new ProductCategorySimpleAdapter(getActivity());
		if (dragAdapter == null)
			dragAdapter = new ProductCategoryDragListAdapter(this, isCheckSet);

		simpleListView.setAdapter(simpleAdapter);
		simpleListView.setOnItemClickListener(this);

		dragListView.setAdapter(dragAdapter);
		dragListView.setDropViewListener(dragAdapter);// 设置交换监听

		// All four views route to onClick below, which switches on the view id.
		editTxt.setOnClickListener(this);
		compleTxt.setOnClickListener(this);
		delBtn.setOnClickListener(this);

		checkBox.setChecked(false);
		checkBox.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// The receiver is registered on the activity because initData runs once per created view;
		// onDestroyView must unregister it, or each recreation would add another receiver.
		IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
		filter.addAction(ProductCategoryEditFragment.CATEGORY_BROADCAST_REFRESH);
		myBroadCast = new CategoryBroadCast();
		getActivity().registerReceiver(myBroadCast, filter);
		firstGetProductCategory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerReceiver in initData, which each new view runs.
		getActivity().unregisterReceiver(myBroadCast);
	}

	private void firstGetProductCategory() {
		// Emptying both adapters first keeps stale rows from showing under the loading layout.
		simpleAdapter.clear();
		dragAdapter.clear();
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		sendGetProductCategory();
	}

	private void sendGetProductCategory() {
		// The outcome arrives in mHandle on its onSuccess or onFailure.
		EvranorApi.getProductCategory(mHandle);
	}

	public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The error layout's click listener from initView lets the user retry from here.
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body is parsed twice, once for the status and once for the list, each from its
			// own stream because a stream is consumed by reading.
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			try {
				if (result.OK()) {
					ProductCategoryList categoryList = ProductCategoryList
							.parseProductCategoryList(new ByteArrayInputStream(responseBody));
					productCategoryList = categoryList.getList();
					System.out.println("productCategoryList=="
							+ productCategoryList.size());
					simpleAdapter.setData(productCategoryList);
					dragAdapter.setData(productCategoryList);
					simpleAdapter.notifyDataSetChanged();
					dragAdapter.notifyDataSetChanged();
					// The empty layout shows NODATA when the server returned zero categories and
					// hides otherwise.
					if (simpleAdapter.getCount() == 0) {
						mErrorLayout.setErrorType(EmptyLayout.NODATA);
					} else {
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					}
				} else {
					// The server answered but reported failure; its message is shown as a toast.
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					AppContext.showToast(result.getResult_msg());
				}

			} catch (Exception e) {
				// Any exception while parsing or updating the lists is sent through onFailure so
				// the error layout still appears, then logged.
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductCategory mProductCategory = simpleAdapter.getItem(position);
		// A null item means there is nothing to open, so the tap is ignored.
		if (mProductCategory != null) {
			UIHelper.showProductList(getActivity(), mProductCategory);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_category_edit_txt:
			// Edit shows the second child and complete returns to the first; the index checks make
			// repeated taps do nothing.
			if (viewSwitcher.getDisplayedChild() == 0) {
				viewSwitcher.setDisplayedChild(1);
			}
			break;

		case R.id.product_category_list_all_choose:
			// isChecked already holds the state after the tap: checked adds every category in
			// productCategoryList to the selection, unchecked clears it, and refrushCheck pushes
			// the set to the drag adapter.
			if (checkBox.isChecked()) {
				checkBox.setText(getString(R.string.goods_tpl_check_on));
				for (int i = 0; i < productCategoryList.size(); i++) {
					isCheckSet.add(productCategoryList.get(i));
				}
			} else {
				checkBox.setText(getString(R.string.goods_tpl_check_ok));
				isCheckSet.clear();
			}
			dragAdapter.refrushCheck(isCheckSet);
			break;
		case R.id.product_category_complete_txt:
			if (viewSwitcher.getDisplayedChild() == 1) {
				viewSwitcher.setDisplayedChild(0);
			}
			break;
		case R.id.product_category_del:// 删除商品分类
			// With nothing selected, the user only gets a toast and no dialog appears.
			if (isCheckSet.size() > 0) {
				showDelDialog();
			} else {
				AppContext.showToast("请选择要删除的分类！");
			}
			break;
		default:
			break;
		}

	}

	private void showDelDialog() {
		CommonDialog dialog = DialogHelper.getPinterestDialog(getActivity());
		dialog.setTitle("删除分类");
		dialog.setMessage("分类删除后，该分类及所含菜品不可恢复，确定删除吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Joins the selected ids with commas in HashSet order, not list order; ids 3 and 7
				// give "3,7," and the substring below cuts this to "3,7".
				StringBuffer buffer = new StringBuffer();
				Iterator<ProductCategory> iterator = isCheckSet.iterator();
				while (iterator.hasNext()) {
					buffer.append(iterator.next().getId());
					buffer.append(",");
				}
				// Holds only when at least one id was appended, since each id adds at least one
				// digit plus a comma, so an empty selection sends no request.
				if (buffer.length()>=2) {
					EvranorApi.deleteProductCategory(AppContext.getInstance().getTel(),
							AppContext.getInstance().getToken(),
							buffer.substring(0, buffer.length() - 1), deleteHandler);
				}
			}
		});
		// Cancel has no listener; it only closes the dialog and leaves the selection.
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.show();
	}

	private AsyncHttpResponseHandler deleteHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			waitDialog.hide();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				AppContext.showToastShort(R.string.delete_success);
				checkBox.setChecked(false);
				checkBox.setText(getString(R.string.goods_tpl_check_ok));
				// removeAll must come before clear, since emptying isCheckSet first would remove
				// nothing from the list.
				productCategoryList.removeAll(isCheckSet);
				isCheckSet.clear();
				dragAdapter.setData(productCategoryList);
				simpleAdapter.setData(productCategoryList);
				dragAdapter.notifyDataSetChanged();
				simpleAdapter.notifyDataSetChanged();
			} else {
				AppContext.showToast(result.getResult_msg());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Neither the list nor the selection changes, so the user can try the delete again.
			AppContext.showToast("删除异常！");
		}
	};

	private AsyncHttpResponseHandler updateSortHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Closes the dialog opened by updateCategory before the result is read.
			waitDialog.hide();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				// Both adapters hold the same list, already reordered by the drag; the plain list
				// is redrawn once the server accepts the order.
				simpleAdapter.setData(dragAdapter.getData());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Only the dialog is hidden; the plain list keeps its previous order.
			waitDialog.hide();
		}
	};

	@Override
	public void updateCategory(int oldId, int newId ) {
		waitDialog.show();
		EvranorApi.udpateProductCategorySort(oldId, newId, updateSortHandler);
	}

	/**
	 * 接收分类广播，决定编辑分类的刷新方式
	 * 
	 */
	private class CategoryBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			  boolean isAdd = intent.getBooleanExtra("isAdd", false);
			  // A missing isAdd reads as false and a missing position reads as 0.
			  int position = intent.getIntExtra("position",0);
			  Object extra = intent.getSerializableExtra("category");
			  // An extra that is absent or not a ProductCategory becomes null, which sends the
			  // code down the full reload path.
			  ProductCategory category = extra instanceof ProductCategory ? (ProductCategory) extra : null;
			// The list is changed in place only when isAdd is set, the category is present and the
			// position points at an existing non-null entry; for example, with five categories and
			// position 2, index 2 is removed and the new category inserted there, leaving five.
			if (isAdd && category != null && position >= 0 && position < productCategoryList.size()
					&& productCategoryList.get(position) != null) {
				productCategoryList.remove(position);
				productCategoryList.add(position, category);
				
				dragAdapter.setData(productCategoryList);
				simpleAdapter.setData(productCategoryList);
			} else {
				// Any other broadcast clears both adapters and reloads everything from the server.
				firstGetProductCategory();
			}
		}
	}

}
