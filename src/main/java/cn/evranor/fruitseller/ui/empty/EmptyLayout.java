/*
 * Overlay whose state code sets its visibility, its spinner and its text. HIDE_LAYOUT hides the
 * whole view, NETWORK_LOADING shows the progress bar, and the error and no-data states show the
 * matching text. Clicks on the layout go to the listener set with setOnLayoutClickListener, except
 * while loading. The no-data text can be replaced at any time and appears at once if a no-data
 * state is showing.
 */
package cn.evranor.fruitseller.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evranor.fruitseller.R;

/**
 * 加载中/出错/无数据时覆盖内容的布局，初始隐藏
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * State codes for setErrorType; any other value, such as 0, makes the view visible, hides the
	 * spinner and leaves the text unchanged.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NODATA_ENABLE_CLICK = 5;

	private ProgressBar mLoading;
	private TextView mText;
	private OnClickListener listener;
	private int mErrorState;
	private String strNoDataContent;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		View.inflate(context, R.layout.view_error_layout, this);
		mLoading = (ProgressBar) findViewById(R.id.error_progress);
		mText = (TextView) findViewById(R.id.error_text);
		strNoDataContent = context.getString(R.string.error_view_no_data);
		// The layout registers itself as the click target, so a tap anywhere on it reaches
		// onClick.
		setOnClickListener(this);
		// This also gives mErrorState a defined value before onClick can run.
		setErrorType(HIDE_LAYOUT);
	}

	@Override
	public void onClick(View v) {
		// 加载中不响应点击
		if (mErrorState != NETWORK_LOADING && listener != null) {
			// v is the layout itself, because this handler is registered only on the layout.
			listener.onClick(v);
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setErrorType(int type) {
		mErrorState = type;
		// Visibility is recomputed on every call; for example, NODATA (3) makes the view visible,
		// hides the spinner and shows the stored no-data text.
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		mLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
		switch (type) {
		case NETWORK_ERROR:
			mText.setText(R.string.error_view_network_error);
			break;
		case NETWORK_LOADING:
			mText.setText(R.string.loading_data);
			break;
		case NODATA:
		// NODATA_ENABLE_CLICK behaves the same as NODATA everywhere in this class.
		case NODATA_ENABLE_CLICK:
			mText.setText(strNoDataContent);
			break;
		default:
			break;
		}
	}

	public void setNoDataContent(String noDataContent) {
		// The text is stored so that a later setErrorType(NODATA) shows it.
		strNoDataContent = noDataContent;
		if (mErrorState == NODATA || mErrorState == NODATA_ENABLE_CLICK) {
			mText.setText(noDataContent);
		}
	}

	public void setErrorMessage(String msg) {
		// This overwrites the text only for the current state; the next setErrorType call replaces
		// it, except with HIDE_LAYOUT or an unknown code.
		mText.setText(msg);
	}
}
