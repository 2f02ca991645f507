/*
 * Base list adapter that holds rows in an ArrayList and may append one footer row whose look
 * depends on state. getCount adds the footer when state is not STATE_NONE, getView builds the
 * footer for any position past the data, and getItem returns null there. Subclasses draw data rows
 * in getRealView, and callers change state through setState, which also refreshes the list.
 */
package cn.evranor.fruitseller.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evranor.fruitseller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类。在列表页（BaseListFragment）中最后多一行加载更多的footer，footer的tag为null
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	public static final int STATE_NONE = 0;// 不显示footer
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_NETWORK_ERROR = 3;

	/**
	 * Holds one of the STATE_ constants below; any value except STATE_NONE adds one row to
	 * getCount.
	 */
	protected int state = STATE_NONE;

	protected ArrayList<T> mDatas = new ArrayList<T>();

	private LayoutInflater mInflater;

	/**
	 * Created lazily from the first context passed in, then reused.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		return mInflater;
	}

	public void setState(int state) {
		this.state = state;
		notifyDataSetChanged();
	}

	public int getState() {
		return state;
	}

	public int getDataSize() {
		return mDatas.size();
	}

	@Override
	public int getCount() {
		// Example: 5 rows with STATE_LOAD_MORE give 6 positions, the last one being the footer;
		// with STATE_NONE they give 5.
		return mDatas.size() + (state == STATE_NONE ? 0 : 1);
	}

	public ArrayList<T> getData() {
		// Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
		return mDatas;
	}

	/**
	 * 直接使用传入的列表并刷新（调用者和几个Adapter共用同一个列表）
	 */
	public void setData(ArrayList<T> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	public void addData(List<T> data) {
		mDatas.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	/**
	 * footer等不在数据中的位置返回null
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < mDatas.size()) {
			return getRealView(position, convertView, parent);
		}
		// The footer is inflated fresh every time; convertView is not reused for it.
		View footer = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_footer, parent, false);
		ProgressBar progress = (ProgressBar) footer.findViewById(R.id.footer_progress);
		TextView text = (TextView) footer.findViewById(R.id.footer_text);
		progress.setVisibility(state == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
		// Any state other than load-more or no-more, such as a network error, shows the error
		// text.
		text.setText(state == STATE_LOAD_MORE ? R.string.footer_load_more
				: state == STATE_NO_MORE ? R.string.footer_no_more : R.string.footer_load_error);
		return footer;
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
