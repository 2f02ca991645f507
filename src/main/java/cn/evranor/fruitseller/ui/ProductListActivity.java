/*
 * Shows the products of one category in two modes held by a ViewSwitcher: a plain list (child 0),
 * where tapping an item opens the editor, and a drag list with checkboxes (child 1) for reordering
 * and bulk deletion. initView reads the category from the intent, wires the views and sends the
 * first request; mHandler then replaces mProductList and hands it to both adapters. A broadcast
 * receiver registered in initData patches the list in place when an edit for this category
 * arrives, and otherwise reloads everything. The adapters call back into updateProduct for sorting
 * and updateOnLine for shelf status. Each of those has its own response handler that applies the
 * server's answer to the lists.
 */
package cn.evranor.fruitseller.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import cn.evranor.fruitseller.adapter.ProductAdapter;
import cn.evranor.fruitseller.adapter.ProductDragListAdapter;
import cn.evranor.fruitseller.base.BaseActivity;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.ProductCategory;
import cn.evranor.fruitseller.bean.ProductList;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.fragment.ProductEditlFragment;
import cn.evranor.fruitseller.fragment.ProductTplFragment;
import cn.evranor.fruitseller.fragment.PurchaseListFragment;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TLog;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.widget.DragListView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.Header;

/**
 * 商品列表主界面
 */
public class ProductListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ProductDragListAdapter.DragSortCallMethod, ProductAdapter.CallUpdateProduct {

	/**
	 * Intent extra key under which the caller passes the ProductCategory; the value is read with
	 * getSerializable.
	 */
	public static final String PRODUCT_KEY = "pruductlist";

	@InjectView(R.id.product_listview)
	ListView simpleListView;
	@InjectView(R.id.product_drag_listview)
	DragListView dragListView;
	@InjectView(R.id.product_edit_txt)
	TextView editTxt;
	@InjectView(R.id.product_complete_txt)
	TextView compleTxt;
	@InjectView(R.id.product_view_switch)
	ViewSwitcher viewSwitcher;
	@InjectView(R.id.product_list_all_choose)
	CheckBox checkBox;
	@InjectView(R.id.product_del)
	Button delBtn;
	@InjectView(R.id.error_layout)
	EmptyLayout mErrorLayout;

	/**
	 * Taken from the base activity in initView; its clicks arrive in onClick under the id
	 * actionbar_product_add.
	 */
	private TextView addButton;

	private ProductAdapter simpleAdapter;
	private ProductDragListAdapter dragAdapter;
	/**
	 * Replaced wholesale on each successful load; the receiver and the delete handler change it in
	 * place and pass it to both adapters again.
	 */
	private ArrayList<Product> mProductList = new ArrayList<Product>();

	private static final String TAG = PurchaseListFragment.class.getSimpleName();
	// 选中商品的Set
	private HashSet<Product> isCheckSet = new HashSet<Product>();

	// 分类
	private ProductCategory category = new ProductCategory();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_main;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected boolean haveAddButton() {
		return true;
	}

	@Override
	public void initView() {
		// Must run before any injected field below is touched.
		ButterKnife.inject(this);

		// Without extras, category keeps the empty instance created at its field.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			category = (ProductCategory) bundle.getSerializable(PRODUCT_KEY);
		}

		// The category name replaces the action bar title only when it is non-empty.
		if (!StringUtils.isEmpty(category.getCategoryName())) {
			setActionBarTitle(category.getCategoryName());
		}

		// 加载信息ui
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mErrorLayout.setErrorMessage("获取商品中...");
		// Tapping the error or empty layout retries, showing the loading state first.
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestProductData();
			}
		});

		// 添加商品
		addButton = getAddButton();
		addButton.setOnClickListener(this);

		// 切换当前模式（排序/查看）
		editTxt.setOnClickListener(this);
		compleTxt.setOnClickListener(this);

		checkBox.setOnClickListener(this);
		// Starts unchecked, so the first tap on select-all selects every product.
		checkBox.setChecked(false);

		delBtn.setOnClickListener(this);

		// 简单adapter
		if (simpleAdapter == null) {
			simpleAdapter = new ProductAdapter(this);
		}
		// 拖拽adapter
		if (dragAdapter == null) {
			dragAdapter = new ProductDragListAdapter(this, isCheckSet);
		}

		simpleListView.setAdapter(simpleAdapter);
		simpleListView.setOnItemClickListener(this);

		dragListView.setAdapter(dragAdapter);
		// The drag adapter also receives the list's drop events.
		dragListView.setDropViewListener(dragAdapter);
		
		// 获取商品数据
		requestProductData();
		
	}
	
	/**
	 * 第一次获取和刷新获取
	 */
	private void fristSendGetProduct(){
		// Used by the receiver whenever an in-place update is not possible; it shows the loading
		// state before refetching.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		requestProductData();
	}

	/**
	 * 获取商品数据
	 */
	protected void requestProductData() {
		// The answer arrives asynchronously in mHandler; a fixed 1 is passed along with the
		// category id.
		EvranorApi.getProductList(AppContext.getInstance().getTel(), AppContext.getInstance()
				.getToken(), 1, category.getId(), mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is an index into simpleAdapter. The receiver later expects a position extra
		// in this same index space.
		Product product = simpleAdapter.getItem(position);
		if (product != null) {
			UIHelper.showProductEdit(this, product, category.getId(), position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_product_add:
			handleSelectProductAdd();
			break;

		case R.id.product_edit_txt:
			// 切换排序
			if (viewSwitcher.getDisplayedChild() == 0) {
				viewSwitcher.setDisplayedChild(1);
			}
			break;

		case R.id.product_list_all_choose:
			// 全选或取消全选
			if (checkBox.isChecked()) {
				checkBox.setText(getString(R.string.goods_tpl_check_on));
				for (int i = 0; i < mProductList.size(); i++) {
					isCheckSet.add(mProductList.get(i));
				}
			} else {
				checkBox.setText(getString(R.string.goods_tpl_check_ok));
				isCheckSet.clear();
			}
			dragAdapter.refrushCheck(isCheckSet);
			break;

		case R.id.product_complete_txt:
			// 切换回查看模式
			if (viewSwitcher.getDisplayedChild() == 1) {
				viewSwitcher.setDisplayedChild(0);
			}
			break;
		case R.id.product_del:
			// 删除商品
			if (isCheckSet.size() > 0) {
				showDelDialog();
			} else {
				AppContext.showToast("请选择要删除的商品！");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 删除提示窗
	 */
	private void showDelDialog() {
		CommonDialog dialog = DialogHelper.getPinterestDialog(this);
		dialog.setTitle("删除分类");
		dialog.setMessage("确定删除分类吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
				di.dismiss();
				// 获取ids
				StringBuffer ids = new StringBuffer();
				Iterator<Product> iterable = isCheckSet.iterator();
				while (iterable.hasNext()) {
					ids.append(iterable.next().getId()).append(",");
				}
				// An empty set leaves length 0, so nothing is sent; any single id already makes at
				// least two characters, such as "5,".
				if (ids.length() < 2) {
					return;
				}
				// 网络删除操作
				EvranorApi.deleteProduct(AppContext.getInstance().getTel(), AppContext
						.getInstance().getToken(), ids.substring(0, ids.length() - 1),
						deleteHandler);

			}
		});
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.show();
	}

	/**
	 * Parses the body twice: once as a Result for the status, then as a ProductList for the items.
	 * On success both adapters get the new list, and the layout shows NODATA for zero items or
	 * hides itself. A refused request shows the error layout plus the server message, while a
	 * transport failure shows only the error layout, which stays tappable for a retry.
	 */
	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				mProductList = ProductList.parsePurchaseList(new ByteArrayInputStream(responseBody))
						.getList();
				simpleAdapter.setData(mProductList);
				dragAdapter.setData(mProductList);

				simpleAdapter.notifyDataSetChanged();
				dragAdapter.notifyDataSetChanged();

				if (simpleAdapter.getCount() == 0) {
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				}

			} else {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				AppContext.showToast(result.getResult_msg());
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in initData.
		unregisterReceiver(receiver); // 取消广播注册
	}

	@Override
	public void initData() {

		IntentFilter filter = new IntentFilter();
		// Listens for the editor's refresh broadcast and the template list's import broadcast.
		filter.addAction(ProductEditlFragment.BROADCAST_REFRESH); // 只有持有相同的action的接受者才能接收此广播
		filter.addAction(ProductTplFragment.BROADCAST_PRODUCT_IMPUT); // 只有持有相同的action的接受者才能接收此广播
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter); // 注册自定义动态广播消息
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any broadcast without isDIY, without a Product extra, or for another category
			// triggers a full reload instead of an in-place change.
			boolean isDIY = intent.getBooleanExtra("isDIY", false);
			if (isDIY) {
				Object productExtra = intent.getSerializableExtra("product");
				if (!(productExtra instanceof Product)) {
					fristSendGetProduct();
					return;
				}
				Product product = (Product) productExtra;

				Log.e(TAG, "category.getId()==" + category.getId() + ";product.getProduct_category_id()==" + product.getProduct_category_id());
				if (category.getId() == product.getProduct_category_id()) {
					boolean isAdd = intent.getBooleanExtra("isAdd", false);
					int position = intent.getIntExtra("position", 0);
					// Adding may insert at the end, but replacing must hit an existing index. With
					// 5 products, an add accepts 0..5 and a replace accepts 0..4, so a replace at
					// 5 reloads.
					int maxPosition = isAdd ? mProductList.size() : mProductList.size() - 1;
					if (position < 0 || position > maxPosition) {
						fristSendGetProduct();
						return;
					}
					// A replace removes the old entry first and inserts the new one at the same
					// index. An add just inserts, shifting later items down by one.
					if (!isAdd && mProductList.get(position) != null) {
						mProductList.remove(position);
					}
					mProductList.add(position, product);
					dragAdapter.setData(mProductList);
					simpleAdapter.setData(mProductList);
					// The list now holds at least this product, so an empty-list notice goes.
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				} else {
					fristSendGetProduct();
				}
			} else {
				fristSendGetProduct();
			}
		}
	}

	/**
	 * Set in initData and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver;

	@Override
	public void updateProduct(int oldId, int newId) {
		// updateSortHandler closes this dialog on both success and failure.
		showWaitDialog("正在处理。。。。");
		// 排序
		EvranorApi.updateProductSort(oldId, newId, updateSortHandler);
	}

	// 选择添加商品的方式
	private void handleSelectProductAdd() {

		// Offers the product_opt items; the tapped index is resolved in goToSelectProduct.
		final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(this);
		dialog.setTitle(R.string.choose_product_add);
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.setItemsWithoutChk(getResources().getStringArray(R.array.product_opt),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialog.dismiss();
						goToSelectProduct(position);
					}
				});
		dialog.show();
	}

	// 进入添加商品页面
	private void goToSelectProduct(int position) {
		// Index 0 opens the template list for this category, and index 1 opens the editor with no
		// product at position 0; any other index is ignored.
		switch (position) {
		case 0:
			// 商品模板
			UIHelper.showProductTplList(this, category.getId());
			break;

		case 1:
			// 自定义商品
			UIHelper.showProductEdit(this, null, category.getId(), 0);
			break;

		default:
			break;
		}
	}

	// ------------------------上架/下架--------------------

	private int position;
	/**
	 * position and status carry the toggle's target from updateOnLine to updateOnLineHandle. A
	 * second toggle sent before the first reply overwrites both.
	 */
	private int status;

	@Override
	public void updateOnLine(final int position, int proId, int status) {
		showWaitDialog(R.string.opt_line);
		this.position = position;
		// Flips the status: 1 becomes 0 and any other value becomes 1. The flipped value is what
		// is sent and, on success, stored on the item.
		this.status = status == 1 ? 0 : 1;

		HashMap<String, String> upProductParams = new HashMap<String, String>();
		upProductParams.put("product_id", proId + "");
		upProductParams.put("status", this.status + "");

		EvranorApi.updateProduct(AppContext.getInstance().getTel(), AppContext.getInstance()
				.getToken(), upProductParams, updateOnLineHandle);
	}

	/**
	 * On success, writes the new status into the item at the stored position of the plain list and
	 * redraws it.
	 */
	public AsyncHttpResponseHandler updateOnLineHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			try {
				Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (result.OK()) {
					simpleAdapter.getItem(position).setStatus(status);
					simpleAdapter.notifyDataSetChanged();
					AppContext.showToast(R.string.goods_online_ok);
				} else {
					AppContext.showToast(result.getResult_msg());
				}

			} catch (Exception e) {
				// A parse error is routed to onFailure, which hides the wait dialog again, and is
				// then logged.
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
		}
	};

	/**
	 * On success, unchecks select-all, removes every checked product from the list, empties the
	 * set and reloads both adapters. On failure only a toast appears, and the list and selection
	 * stay as they were.
	 */
	private AsyncHttpResponseHandler deleteHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();

			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				AppContext.showToastShort(R.string.delete_success);

				checkBox.setChecked(false);
				checkBox.setText(getString(R.string.goods_tpl_check_ok));
				// Matching uses Product's equals and hashCode, because ArrayList.removeAll asks
				// the set whether it contains each element.
				mProductList.removeAll(isCheckSet);
				isCheckSet.clear();

				dragAdapter.setData(mProductList);
				simpleAdapter.setData(mProductList);

				dragAdapter.notifyDataSetChanged();
				simpleAdapter.notifyDataSetChanged();
			} else {
				AppContext.showToast(result.getResult_msg());
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppContext.showToast("删除异常！");
		}
	};

	/**
	 * When the server refuses the new order, this handler changes neither adapter.
	 */
	private AsyncHttpResponseHandler updateSortHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				// Both adapters hold the same list, already reordered by the drag; the simple list
				// is redrawn once the server accepts the order.
				simpleAdapter.setData(dragAdapter.getData());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
		}
	};

}
