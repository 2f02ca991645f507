/*
 * Runs a paged list with pull-to-refresh and load-more on scroll. initView shows a cached first
 * page if there is one, then has the subclass send a request that uses mHandler. The handler
 * checks the result envelope, parses the list through parseList, merges it into the adapter and,
 * for page one, rewrites the cache. mState keeps requests from overlapping: it is set to REFRESH
 * or LOADMORE before each request and reset to NONE in onFinish. Subclasses supply the adapter,
 * the parser and the request, and may supply a cache key and a duplicate test.
 */
package cn.evranor.fruitseller.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.bean.Entity;
import cn.evranor.fruitseller.bean.ListEntity;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 下拉刷新、滑到底部加载更多的列表页。分页从1开始，每页AppContext.PAGE_SIZE条
 */
public abstract class BaseListFragment<T extends Entity> extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Argument key read into mCatalog in onCreate; mCatalog stays 0 when the key or the arguments
	 * are missing.
	 */
	public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected ListView mListView;
	protected EmptyLayout mErrorLayout;
	protected ListBaseAdapter<T> mAdapter;
	protected int mCatalog;
	/**
	 * Page 1 also decides, in the handler, whether the adapter is cleared and whether the cache is
	 * written.
	 */
	protected int mCurrentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mCatalog = args.getInt(BUNDLE_KEY_CATALOG, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_pull_refresh_listview, container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		mListView = (ListView) view.findViewById(R.id.listview);
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});
		// The adapter is kept when the view is recreated, so loaded data survives and only the
		// views are rebound.
		if (mAdapter == null) {
			mAdapter = getListAdapter();
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		// Starting in STATE_REFRESH blocks pull-to-refresh and load-more until onFinish of the
		// first response resets it.
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		ListEntity<T> cache = readCache();
		// Cached rows show at once while the fresh request runs; without a cache, the loading
		// layout covers the list.
		if (cache != null) {
			mAdapter.setData(cache.getList());
		} else {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}
		sendRequestData();
	}

	protected abstract ListBaseAdapter<T> getListAdapter();

	protected abstract ListEntity<T> parseList(InputStream is) throws Exception;

	/**
	 * Turns the deserialized cache object back into a list. The default returns null, so the cache
	 * is never shown unless a subclass overrides this.
	 */
	protected ListEntity<T> readList(Serializable seri) {
		return null;
	}

	protected abstract void sendRequestData();

	/**
	 * 第一页的缓存名前缀，null表示不缓存
	 */
	protected String getCacheKeyPrefix() {
		return null;
	}

	/**
	 * 追加一页时用来跳过已有的数据
	 */
	protected boolean compareTo(List<? extends Entity> data, Entity entity) {
		// The default false keeps every entity, so rows repeated across pages are dropped only if
		// a subclass overrides this.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		// A second pull during a refresh is ignored. During load-more it is not ignored, and the
		// page resets to 1.
		if (mState == STATE_REFRESH) {
			return;
		}
		mListView.setSelection(0);
		mSwipeRefreshLayout.setRefreshing(true);
		// Disabling the layout stops further pulls until onFinish enables it again.
		mSwipeRefreshLayout.setEnabled(false);
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		sendRequestData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到footer时加载下一页
		if (mState == STATE_NONE && mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: 20 rows plus the footer make 21 items; when firstVisibleItem 12 plus
			// visibleItemCount 9 reaches 21, the footer is on screen and page 2 is requested.
			// Requiring STATE_NONE stops repeated scroll callbacks from sending more requests.
			mCurrentPage++;
			mState = STATE_LOADMORE;
			sendRequestData();
		}
	}

	private File getCacheFile() {
		// The cache file is named by the prefix alone inside the app cache directory; both callers
		// check the prefix for null first.
		return new File(getActivity().getCacheDir(), getCacheKeyPrefix());
	}

	private ListEntity<T> readCache() {
		if (getCacheKeyPrefix() == null || !getCacheFile().exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getCacheFile()));
			// Any read, cast or class failure returns null, which initView treats as no cache.
			ListEntity<T> list = readList((Serializable) in.readObject());
			in.close();
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	private void saveCache(ListEntity<T> list) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheFile()));
			out.writeObject(list);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void executeOnLoadDataSuccess(List<T> data) {
		// Page 1 replaces the list; later pages append to it.
		if (mCurrentPage == 1) {
			mAdapter.clear();
		}
		ArrayList<T> newData = new ArrayList<T>();
		// Each entity is checked against rows already in the adapter, not against other rows of
		// the same page.
		for (T entity : data) {
			if (!compareTo(mAdapter.getData(), entity)) {
				newData.add(entity);
			}
		}
		mAdapter.addData(newData);
		// An empty adapter after merging means there is nothing to show, so the no-data layout
		// appears and the footer is hidden.
		if (mAdapter.getDataSize() == 0) {
			mAdapter.setState(ListBaseAdapter.STATE_NONE);
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		} else {
			// A full page means more may follow. With a page size of 20, a page of 20 rows keeps
			// the load-more footer, and a page of 13 switches it to no more.
			mAdapter.setState(data.size() >= AppContext.PAGE_SIZE ? ListBaseAdapter.STATE_LOAD_MORE
					: ListBaseAdapter.STATE_NO_MORE);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
	}

	private void executeOnLoadDataError() {
		// With no rows, the error layout covers the list, and tapping it retries through the
		// listener set in initView. With rows, the footer shows the error and the loaded data
		// stays visible.
		if (mAdapter.getDataSize() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		} else {
			mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
	}

	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// 先检查返回结果，登录失效（ERR-SHOP-0050）时会跳转登录页
				Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
				// A non-OK envelope shows the server message and is handled like a network error.
				if (!result.OK()) {
					AppContext.showToast(result.getResult_msg());
					executeOnLoadDataError();
					return;
				}
				// The same byte array is read twice: once for the envelope and once for the list.
				ListEntity<T> list = parseList(new ByteArrayInputStream(responseBody));
				executeOnLoadDataSuccess(list.getList());
				// Only page 1 is cached, so the cache holds the first page from the latest
				// successful page-1 response.
				if (mCurrentPage == 1 && getCacheKeyPrefix() != null) {
					saveCache(list);
				}
			} catch (Exception e) {
				// Parse failures take the same path as network failures.
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			executeOnLoadDataError();
		}

		@Override
		public void onFinish() {
			// onFinish runs after both success and failure, so the guard state and the refresh
			// spinner are reset either way.
			mState = STATE_NONE;
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	};
}
