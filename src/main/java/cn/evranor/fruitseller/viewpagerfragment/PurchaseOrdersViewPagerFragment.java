/*
 * Builds three tabs that all show PurchaseOrderListFragment and differ only by the status code in
 * their arguments under BaseListFragment.BUNDLE_KEY_CATALOG. Titles are taken by index from a
 * string array, so its order must match the status array: new, sending, complete.
 */
package cn.evranor.fruitseller.viewpagerfragment;

import android.os.Bundle;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.adapter.ViewPageFragmentAdapter;
import cn.evranor.fruitseller.base.BaseListFragment;
import cn.evranor.fruitseller.base.BaseViewPagerFragment;
import cn.evranor.fruitseller.bean.DealerOrderList;
import cn.evranor.fruitseller.fragment.PurchaseOrderListFragment;

/**
 * 进货订单：新订单、配送中、已完成三个选项卡
 */
public class PurchaseOrdersViewPagerFragment extends BaseViewPagerFragment {

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title = getResources().getStringArray(R.array.purchase_order_title);
		int[] catalog = {DealerOrderList.NEW_STATUS, DealerOrderList.SENDING_STATUS,
				DealerOrderList.COMEPLETE_STATUS};
		for (int i = 0; i < catalog.length; i++) {
			Bundle args = new Bundle();
			args.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog[i]);
			// The tag includes the status value, so each tab's tag is distinct; the title array
			// needs at least three entries, or title[i] throws.
			adapter.addTab(title[i], "purchase_orders_" + catalog[i], PurchaseOrderListFragment.class, args);
		}
	}
}
