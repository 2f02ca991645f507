/*
 * Base class for screens. On creation it registers with AppManager, sets the layout when
 * getLayoutId is nonzero, runs ButterKnife injection, builds the custom title bar and then calls
 * initView and initData, in that order, so subclasses can use injected views. Subclasses control
 * the title text, the back button and the add button through overridable hooks. It also owns one
 * reusable wait dialog that fragments reach through DialogControl; on destroy it dismisses that
 * dialog and leaves AppManager.
 */
package cn.evranor.fruitseller.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.fruitseller.AppManager;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.interf.BaseViewInterface;
import cn.evranor.fruitseller.ui.dialog.DialogControl;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;
import cn.evranor.fruitseller.ui.dialog.WaitDialog;

/**
 * Activity基类：加入AppManager，设置布局并注入，标题栏（标题、返回、添加按钮），再调用initView、initData
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		BaseViewInterface, DialogControl {

	private TextView mTitleView;
	private TextView mAddButton;
	private WaitDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering first keeps the activity visible to AppManager lookups during its own
		// initView and initData.
		AppManager.getAppManager().addActivity(this);
		// A zero id means no content view is set here.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// Injection must come after setContentView, or the annotated views cannot be found.
		ButterKnife.inject(this);
		initActionBar();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from staying attached to the window of a
		// destroyed activity.
		hideWaitDialog();
		AppManager.getAppManager().removeActivity(this);
	}

	protected int getLayoutId() {
		return 0;
	}

	protected boolean hasBackButton() {
		return false;
	}

	protected boolean haveAddButton() {
		return false;
	}

	/**
	 * Returns a string resource id for the title; 0 falls back to the activity's own title from
	 * getTitle.
	 */
	protected int getActionBarTitle() {
		return 0;
	}

	/**
	 * 标题栏作为ActionBar的自定义View；主题没有ActionBar时只创建不显示
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		// The themed context styles the inflated bar like the action bar; without an action bar
		// the activity itself inflates it.
		View view = LayoutInflater.from(actionBar != null ? actionBar.getThemedContext() : this).inflate(
				R.layout.actionbar_custom_view, null);
		mTitleView = (TextView) view.findViewById(R.id.actionbar_title);
		mTitleView.setText(getActionBarTitle() != 0 ? getString(getActionBarTitle()) : getTitle());
		mAddButton = (TextView) view.findViewById(R.id.actionbar_product_add);
		mAddButton.setVisibility(haveAddButton() ? View.VISIBLE : View.GONE);
		View back = view.findViewById(R.id.actionbar_back);
		back.setVisibility(hasBackButton() ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without an action bar the view is built but never attached, so setActionBarTitle and
		// getAddButton still work but nothing shows.
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setActionBarTitle(String title) {
		mTitleView.setText(title);
	}

	/**
	 * 标题栏的添加按钮，id为actionbar_product_add，haveAddButton()为true时显示
	 */
	protected TextView getAddButton() {
		return mAddButton;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading_data);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String text) {
		// The dialog is created once and then reused; later calls only change its message before
		// showing it again.
		if (mWaitDialog == null) {
			mWaitDialog = DialogHelper.getWaitDialog(this, text);
		} else {
			mWaitDialog.setMessage(text);
		}
		mWaitDialog.show();
		return mWaitDialog;
	}

	@Override
	public void hideWaitDialog() {
		// The isShowing check makes repeated hides, such as the one in onDestroy, harmless.
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}
}
