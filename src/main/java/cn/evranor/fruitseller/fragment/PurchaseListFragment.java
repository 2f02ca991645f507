/*
 * Lists Purchase records page by page on top of BaseListFragment, which it supplies with an
 * adapter, parser, cache key and request. sendRequestData asks EvranorApi for page mCurrentPage
 * with the inherited mHandler, and parseList turns the reply into a PurchaseList. readList casts a
 * cached Serializable back to that type, and tapping a row opens the detail screen for its id.
 */
package cn.evranor.fruitseller.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.evranor.fruitseller.adapter.PurchaseAdapter;
import cn.evranor.fruitseller.base.BaseListFragment;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Entity;
import cn.evranor.fruitseller.bean.Purchase;
import cn.evranor.fruitseller.bean.PurchaseList;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PurchaseListFragment extends BaseListFragment<Purchase> {

    /**
     * Request Cache Key
     */
    private final static String CACHE_KEY_PREFIX = "purchaseslist_";

    private static final String TAG = PurchaseListFragment.class.getSimpleName();


    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListBaseAdapter<Purchase> getListAdapter() {
        return new PurchaseAdapter();
    }

    /**
     * The key is the prefix plus mCatalog; for example, catalog 3 gives "purchaseslist_3".
     */
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected PurchaseList parseList(InputStream is) throws Exception {
        return PurchaseList.parsePurchaseList(is);
    }

    @Override
    protected boolean compareTo(List<? extends Entity> data, Entity entity) {
        // Returns true when any item in data has the same id as entity; a null entity or an empty
        // list gives false.
        int s = data.size();
        if (entity != null) {
            for (int i = 0; i < s; i++) {
                if (data.get(i).getId() == entity.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected PurchaseList readList(Serializable seri) {
        // Throws ClassCastException if the cached object is not a PurchaseList.
        return (PurchaseList) seri;
    }

    @Override
    protected void sendRequestData() {
        EvranorApi.getPurchaseList(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, which getItem may return, makes the tap do nothing.
        Purchase purchase = mAdapter.getItem(position);
        if (purchase != null) {
            UIHelper.showPurchaseDetail(getActivity(), purchase.getId());
        }
    }

}
