/*
 * Shows one page fragment, picked by an integer tag in the launching Intent, with a back button
 * and the page's title in the action bar. mPage is assigned before super.onCreate, so
 * getActionBarTitle already returns the page title if the base class asks for it during creation.
 * If the tag matches no page, the activity finishes without adding anything.
 */
package cn.evranor.fruitseller.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.evranor.fruitseller.base.BaseActivity;
import cn.evranor.fruitseller.bean.SimpleBackPage;

/**
 * 显示一个SimpleBackPage页面：页面tag和参数(BUNDLE_KEY_ARGS)在Intent中，参数同时作为Fragment的参数
 */
public class SimpleBackActivity extends BaseActivity {

	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

	private SimpleBackPage mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An absent extra gives -1; whenever getPageByValue yields null, the activity finishes
		// below.
		mPage = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, -1));
		super.onCreate(savedInstanceState);
		if (mPage == null) {
			finish();
		} else if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, mPage.getCls().getName(),
					getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		// 0 stands in for "no title" when the tag resolved to no page.
		return mPage == null ? 0 : mPage.getTitle();
	}
}
