/*
 * Lists the product templates returned by the server that are not yet imported, lets the user
 * check some or all of them, and submits the checked ids with a category id. onCreateView binds
 * views and reads the category id from the host activity's intent, then initView wires listeners
 * and the adapter and starts the first load. mHandle filters the response and refreshes the
 * adapter, and fillUI chooses between the list and the no-data view. onClick edits isCheckSet,
 * which is shared with the adapter, and comHandle handles the submit result. mState keeps
 * pull-to-refresh from starting a second load.
 */
package cn.evranor.fruitseller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.adapter.ProductTplAdapter;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.ProductList;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.TLog;

import com.etsy.android.grid.StaggeredGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.Header;

/**
 * Product Template Manager Fragment
 */
public class ProductTplFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Labels the log line written when the submit response cannot be parsed.
     */
    private final static String TAG = ProductTplFragment.class.getName();
    // Broadcast sent when the product templates have been imported
    public static String BROADCAST_PRODUCT_IMPUT = "productimport";
    @InjectView(R.id.product_tpl_bottom_ll)
    LinearLayout bottomLayout;
    @InjectView(R.id.product_check_box_all)
    CheckBox checkBox;
    @InjectView(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @InjectView(R.id.product_tpl_list)
    StaggeredGridView mListView;
    @InjectView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.product_commit_txt)
    TextView commitTxt;
    private ProductTplAdapter myAdapter;
    /**
     * Starts empty and is replaced by a new list on each successful load, so the adapter is handed
     * the new list through refurbishData.
     */
    private ArrayList<Product> productList = new ArrayList<Product>();
    // IDs of the checked products
    private HashSet<Integer> isCheckSet = new HashSet<Integer>();
    // category ID
    public static String PRODUCT_TPL_ID = "category_id";
    /**
     * Stays 0 when the bundle or its key is absent, and is sent with every submit.
     */
    private int categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_tpl, container, false);
        ButterKnife.inject(this, view);
        // Read from the host activity's intent under "BUNDLE_KEY_ARGS", not from the fragment's
        // own arguments.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (bundle != null) {
            categoryId = bundle.getInt(PRODUCT_TPL_ID, 0);
        }
        // Must follow inject, because initView dereferences the injected fields.
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        mErrorLayout.setErrorType(EmptyLayout.NODATA);
        // On first creation the list is empty, so the error layout stays visible and carries the
        // loading state.
        if (productList != null && !productList.isEmpty()) {
            mErrorLayout.setVisibility(View.GONE);
        }
        // Tapping the error or no-data layout retries the load.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                sendGetProductTpl();
            }
        });
        // Gets the same isCheckSet that onClick and comHandle modify; refrushCheck is still called
        // after each change.
        myAdapter = new ProductTplAdapter(getActivity(), productList, isCheckSet);
        mListView.setAdapter(myAdapter);
        // Both clicks are routed to onClick below.
        checkBox.setOnClickListener(this);
        commitTxt.setOnClickListener(this);
        // Load the product templates
        sendGetProductTpl();
    }

    private void sendGetProductTpl() {
        // The list and bottom bar stay hidden until fillUI finds data, so after a failed load they
        // remain hidden.
        mListView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The user's phone number and token from AppContext go with the request; the reply arrives
        // in mHandle.
        EvranorApi.getProductTplList(AppContext.getInstance().getTel(), AppContext.getInstance().getToken(), mHandle);
    }

    public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Runs first on both success and failure, so the spinner stops and mState returns to
            // STATE_NONE whatever the result.
            executeOnLoadFinish();
            Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
            if (result.OK()) {
                // The body is parsed a second time, now as a product list.
                productList = ProductList.parsePurchaseList(new ByteArrayInputStream(responseBody)).getList();
                // Drop products that have already been imported
                Iterator<Product> iterator = productList.iterator();
                // Removing through the iterator avoids a ConcurrentModificationException; for
                // example, five templates of which two have is_import 1 leave three to show.
                while (iterator.hasNext()) {
                    if (iterator.next().getIs_import() == 1) {
                        iterator.remove();
                    }
                }
                // The adapter normally exists from initView; the else branch covers it being null.
                if (myAdapter != null) {
                    myAdapter.refurbishData(productList);// Refresh
                } else {
                    myAdapter = new ProductTplAdapter(getActivity(), productList, isCheckSet);// Create New Adaptor
                    mListView.setAdapter(myAdapter);
                }
                fillUI();
            } else {
                AppContext.showToast(result.getResult_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            executeOnLoadFinish();
            // Shows the network error; its click listener retries.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    private void fillUI() {
        // An empty list, including one emptied by the import filter, shows the no-data message.
        if (productList == null || productList.isEmpty()) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
            mErrorLayout.setNoDataContent("暂无数据");
        } else {
            // INVISIBLE keeps the layout's space, unlike GONE.
            mErrorLayout.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while a refresh is running; executeOnLoadFinish clears the state.
        if (mState == STATE_REFRESH) {
            return;
        }
        // Message Loading (drop-down refresh)
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = STATE_REFRESH;
        // Refresh Data
        sendGetProductTpl();
    }

    private void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Disable further pulls while refreshing
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        mState = STATE_NONE;
    }

    private void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_check_box_all:
                // Check or uncheck all products
                if (checkBox.isChecked()) {
                    checkBox.setText(getString(R.string.goods_tpl_check_on));
                    // Adds the id of every product now listed; the set drops duplicates, so ids 4,
                    // 7 and 9 give {4, 7, 9} however often select-all is pressed.
                    for (int i = 0; i < productList.size(); i++) {
                        isCheckSet.add(productList.get(i).getId());
                    }
                } else {
                    checkBox.setText(getString(R.string.goods_tpl_check_ok));
                    // Clears individually checked products as well.
                    isCheckSet.clear();
                }
                myAdapter.refrushCheck(isCheckSet);
                break;
            case R.id.product_commit_txt:
                // Submits only when at least one id is selected; otherwise a toast is shown.
                if (isCheckSet.size() > 0) {
                    sendCommit();
                } else {
                    AppContext.showToast("请选择提交模板！");
                }
                break;
        }
    }

    /**
     * Submit the checked product templates to the server
     */
    private void sendCommit() {
        // The wait dialog is closed in both onSuccess and onFailure of comHandle.
        showWaitDialog(R.string.goods_tpl_commit);
        // Sends the whole selected id set together with categoryId.
        EvranorApi.pushProductTpl(AppContext.getInstance().getTel(), AppContext.getInstance().getToken(), isCheckSet, categoryId, comHandle);
    }

    /**
     * On success, resets the selection, sends the import broadcast and closes the activity
     */
    public AsyncHttpResponseHandler comHandle = new AsyncHttpResponseHandler() {
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            hideWaitDialog();
            try {
                Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
                if (result.OK()) {
                    // Selection, check box and adapter are reset before the activity is finished.
                    isCheckSet.clear();
                    checkBox.setChecked(false);
                    checkBox.setText(getString(R.string.goods_tpl_check_ok));
                    myAdapter.refrushCheck(isCheckSet);
                    // Tips upload for sale to succeed
                    AppContext.showToast(R.string.goods_tpl_com_ok);
                    // Notify listeners that products were imported
                    Intent intent = new Intent();
                    intent.setAction(BROADCAST_PRODUCT_IMPUT);
                    // Other receivers registered for the "productimport" action learn that
                    // templates were imported.
                    getActivity().sendBroadcast(intent);
                    getActivity().finish();
                } else {
                    // Show the server's message
                    AppContext.showToast(result.getResult_msg());
                }
            } catch (Exception e) {
                // A parse error is passed to onFailure, which closes the dialog, and is then
                // logged.
                onFailure(statusCode, headers, responseBody, e);
                TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
            }
        }

        // Only closes the dialog; the selection is kept so the user can submit again.
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            hideWaitDialog();
        }
    };
}
