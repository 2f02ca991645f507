/*
 * Base class for fragments. It keeps the inflater from onCreateView for inflateView and holds a
 * loading-state field for subclasses. It forwards wait-dialog calls to the host activity when that
 * activity implements DialogControl. When the host does not, the show methods return null and hide
 * does nothing, so callers must accept a null dialog.
 */
package cn.evranor.fruitseller.base;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.interf.BaseFragmentInterface;
import cn.evranor.fruitseller.ui.dialog.DialogControl;
import cn.evranor.fruitseller.ui.dialog.WaitDialog;

/**
 * Fragment基类。子类自己在onCreateView中调用initView/initData；等待对话框由所在的Activity（DialogControl）显示
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;
	public static final int STATE_NOMORE = 3;
	public static final int STATE_PRESSNONE = 4;// 正在读取信息

	/**
	 * Holds one of the STATE_ constants; BaseListFragment uses it to block overlapping refresh and
	 * load-more requests.
	 */
	protected int mState = STATE_NONE;

	protected LayoutInflater mInflater;

	/**
	 * Needs the fragment to be attached, because getActivity is null otherwise.
	 */
	protected Application getApplication() {
		return getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// The inflater must be saved here before subclasses call inflateView, which reads it.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected View inflateView(int resId) {
		// With a null parent, the layout params on the root tag of the resource are not applied.
		return mInflater.inflate(resId, null);
	}

	private DialogControl getDialogControl() {
		// The host is looked up on every call instead of cached, so it always reflects the current
		// activity.
		return getActivity() instanceof DialogControl ? (DialogControl) getActivity() : null;
	}

	protected WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading_data);
	}

	protected WaitDialog showWaitDialog(int resid) {
		return getDialogControl() == null ? null : getDialogControl().showWaitDialog(resid);
	}

	protected WaitDialog showWaitDialog(String text) {
		return getDialogControl() == null ? null : getDialogControl().showWaitDialog(text);
	}

	protected void hideWaitDialog() {
		if (getDialogControl() != null) {
			getDialogControl().hideWaitDialog();
		}
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}
}
