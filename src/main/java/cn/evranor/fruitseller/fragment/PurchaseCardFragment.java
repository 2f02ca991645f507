/*
 * Shows the products that can be ordered, lets the user set a quantity on each row, and keeps a
 * cart badge with the total count. initData registers a clear-cart receiver, shows a loading
 * layout and requests the list. PurchaseNewHandler parses the reply, and dealPurchaseNewList
 * restores quantities from the ShopingCar cached in the application bundle before attaching
 * PurchaseNewAdapter. Row listeners, the receiver and onClick all share the beans, shopingCar and
 * productNumber, and each change to productNumber is followed by refreshCarNumber. onPause and the
 * cart click write the cart back under ShopingCar.SERIALIZABLE_KEY, where the next load reads it.
 */
package cn.evranor.fruitseller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.PurchaseNewBean;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.cls.ShopingCar;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.TLog;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.util.UiUtils;
import cn.evranor.fruitseller.widget.ChangNumberView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

/**
 * 要货列表页面的Fragment
 */
public class PurchaseCardFragment extends BaseFragment {
    /**
     * Action string of the broadcast that empties the cart. A sender must use exactly this value
     * for MyReceiver to run.
     */
    public static String BROADCAST_KEY_CLEAR_SHOPCAR = "broadcastkeyclearshopcar";

    private String TAG = "PurchaseCardFragment";
    @InjectView(R.id.iv_purchase_new_car_bg)
    ImageView carBgIv;
    @InjectView(R.id.tv_purchase_new_car_number)
    TextView numberTv;
    @InjectView(R.id.error_layout_purchase_new)
    EmptyLayout errorLayout;
    @InjectView(R.id.lv_purchase_new_list)
    ListView listView;

    /**
     * Total units in the cart, shown on the badge. It is rebuilt in dealPurchaseNewList and moves
     * by one on each add or cut. refreshCarNumber clamps it, so it never shows below 0.
     */
    private int productNumber;

    private KJBitmap kjb;

    /**
     * Null until a load succeeds. The adapter reads this field directly on every call.
     */
    private List<PurchaseNewBean> purchaseNewList;
    private PurchaseNewAdapter adapter;

    /**
     * Created only once a non-empty list has loaded, so code that can run earlier checks it for
     * null.
     */
    private ShopingCar shopingCar;

    private MyReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_new, container, false);
        // Injection has to happen before initView and initData, because both use the injected
        // views.
        ButterKnife.inject(this, view);

        initView(view);

        initData();

        return view;
    }

    @Override
    public void initView(View view) {
        carBgIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        kjb = new KJBitmap();

        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_KEY_CLEAR_SHOPCAR);
        // Registered against the activity and unregistered in onDestroyView, so the two calls must
        // stay paired.
        getActivity().registerReceiver(receiver, intentFilter);

        // Starts in the loading state. The click listener lets a tap on the layout retry through
        // reFresh after an error.
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reFresh();
            }
        });
        errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        EvranorApi.getPurchaseNewProductList(new PurchaseNewHandler());
    }

    /**
     * Repeats the request from initData without registering the receiver again, so retries never
     * add a second registration.
     */
    private void reFresh() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        EvranorApi.getPurchaseNewProductList(new PurchaseNewHandler());
    }

    /**
     * Hides the status layout, then shows NODATA for a null or empty list. Otherwise it builds a
     * fresh cart that holds only the products also found in the cached cart.
     */
    private void dealPurchaseNewList() {
        errorLayout.setVisibility(View.GONE);
        if (purchaseNewList == null || purchaseNewList.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            shopingCar = new ShopingCar();
            ShopingCar shopingCache = AppContext.getApplicationBundle().getParcelable(ShopingCar.SERIALIZABLE_KEY);
            if (shopingCache != null && shopingCache.getAllGoods().size() > 0) {
                productNumber = 0;
                // Matching is by product_id. Example: the cache holds A=3 and B=2 and the list
                // holds A and C. Row A then shows 3, the cart holds only A and the badge reads 3,
                // while B is dropped.
                for (int i = 0; i < purchaseNewList.size(); i++) {
                    for (int j = 0; j < shopingCache.getAllGoods().size(); j++) {
                        if (shopingCache.getAllGoods().get(j).getProduct_id().equals(purchaseNewList.get(i).getProduct_id())) {
                            purchaseNewList.get(i).setNumber(shopingCache.getAllGoods().get(j).getNumber());
                            shopingCar.addGood(purchaseNewList.get(i));
                            // Integer.valueOf throws on a non-numeric number. This method runs
                            // inside the handler's try block, so that exception ends in onFailure.
                            productNumber += Integer.valueOf(purchaseNewList.get(i).getNumber());
                        }
                    }
                }
                // The badge counts only the goods restored into the cart.
                refreshCarNumber();
            }

            adapter = new PurchaseNewAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * At 0 the count is hidden with INVISIBLE, which keeps its space, and the empty-cart drawable
     * is shown. At 1 or more, both the count and the full-cart drawable appear.
     */
    private void refreshCarNumber() {
        if (productNumber < 0) {
            productNumber = 0;
        }
        numberTv.setText(String.valueOf(productNumber));
        if (productNumber == 0) {
            numberTv.setVisibility(View.INVISIBLE);
            carBgIv.setImageResource(R.drawable.shop_car_null);
        } else {
            numberTv.setVisibility(View.VISIBLE);
            carBgIv.setImageResource(R.drawable.shop_car);
        }
    }

    public void executeAddProductAnimation() {
        // Grows the cart icon from 1x to 1.2x around its centre over 200 ms. No fill-after is set,
        // so the icon returns to normal size when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        carBgIv.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

    private class PurchaseNewHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            hideWaitDialog();
            Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
            try {
                if (result.OK()) {
                    System.out.println(new String(responseBody));
                    purchaseNewList = PurchaseNewBean.parsePurchaseNewList(new ByteArrayInputStream(responseBody));
                    dealPurchaseNewList();
                } else {
                    AppContext.showToast(result.getResult_msg());
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setClickable(true);
            errorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast("解析Json发生异常：");
            TLog.log(TAG, "解析Json发生异常：" + error.getMessage());
        }
    }

    /**
     * Constructed only after a non-empty list has loaded. Count and items come from
     * purchaseNewList as it is at call time.
     */
    private class PurchaseNewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return purchaseNewList.size();
        }

        @Override
        public Object getItem(int position) {
            return purchaseNewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row inflates the cell and keeps its child views in a Holder tag, and a
            // recycled row reuses that tag. Because rows are recycled, the image, click target,
            // texts, count and listeners below are set again on every bind. Otherwise a reused row
            // would act on the bean it showed before.
            if (convertView == null) {
                holder = new Holder();
                convertView = UiUtils.inflate(R.layout.list_cell_purchase_new);
                holder.iconIv = (ImageView) convertView.findViewById(R.id.iv_purchase_new_item_icon);
                holder.titleTv = (TextView) convertView.findViewById(R.id.tv_purchase_new_item_title);
                holder.unitTv = (TextView) convertView.findViewById(R.id.tv_purchase_new_item_unit);
                holder.priceTv = (TextView) convertView.findViewById(R.id.tv_purchase_new_item_price);
                holder.cnvView = (ChangNumberView) convertView.findViewById(R.id.cnv_purchase_new_item_number);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final PurchaseNewBean newBean = purchaseNewList.get(position);
            final Holder finalHolder = holder;
            kjb.display(holder.iconIv, newBean.getImage(), new BitmapCallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    finalHolder.iconIv.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(Exception e) {
                    finalHolder.iconIv.setImageResource(R.drawable.default_bg);
                }

                @Override
                public void onPreLoad() {
                    finalHolder.iconIv.setImageResource(R.drawable.default_bg);
                }
            });
            holder.iconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openPurchaseNewDetailPage(newBean.getProduct_id(), getActivity());
                }
            });

            holder.titleTv.setText(newBean.getProduct_name());
            holder.unitTv.setText(newBean.getProduct_unit());
            holder.priceTv.setText(new StringBuffer().append("￥").append(newBean.getUnit_price()));
            // An empty number becomes "0" so that the Integer.valueOf calls here and in onAdd can
            // parse it.
            if (TextUtils.isEmpty(newBean.getNumber())) {
                newBean.setNumber("0");
                holder.cnvView.setCurrentNumber(0);
            } else {
                newBean.setNumber(newBean.getNumber());
                holder.cnvView.setCurrentNumber(Integer.valueOf(newBean.getNumber()));
            }
            holder.cnvView.setAddNumberListener(new ChangNumberView.AddNumberListener() {
                @Override
                public void onAdd(int currentNumber) {
                    newBean.setNumber(String.valueOf(Integer.valueOf(newBean.getNumber())+1));
                    shopingCar.addGood(newBean);
                    productNumber++;
                    refreshCarNumber();
                    executeAddProductAnimation();
                }
            });
            holder.cnvView.setCutNumberListener(new ChangNumberView.CutNumberListener() {
                @Override
                public void onCut(int currentNumber) {
                    newBean.setNumber(String.valueOf(currentNumber));
                    productNumber--;
                    refreshCarNumber();
                }

                @Override
                public void onCutFinish() {
                    newBean.setNumber(String.valueOf(0));
                    shopingCar.removeGood(newBean);
                    if (productNumber == 0) {
                        shopingCar.clearAll();
                    }
                }
            });
            return convertView;
        }

        private class Holder {
            ImageView iconIv;
            TextView titleTv;
            TextView unitTv;
            TextView priceTv;
            ChangNumberView cnvView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An emptied cart is written too, so the previously cached one does not come back.
        if (shopingCar != null) {
            // productNumber is stored with the cart, so whatever reads the bundle gets the badge
            // total along with the goods.
            shopingCar.productNumber = productNumber;
            AppContext.getApplicationBundle().putParcelable(ShopingCar.SERIALIZABLE_KEY, shopingCar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in initData, which runs once per onCreateView, so each view
        // lifetime has exactly one registration to undo here.
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_purchase_new_car_bg:
                // Tapping the cart does nothing while the badge is 0. The cart is written to the
                // bundle only when it holds goods, and then the submit page opens.
                if (productNumber != 0) {
                    if (shopingCar != null && shopingCar.getAllGoods().size() > 0) {
                        shopingCar.productNumber = productNumber;
                        AppContext.getApplicationBundle().putParcelable(ShopingCar.SERIALIZABLE_KEY, shopingCar);
                    }
                    UIHelper.openPurchaseNewSubmitPage(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to any broadcast with the clear-cart action. Registered without a handler, it runs on
     * the main thread, so clearShopCar can touch views directly.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearShopCar();
        }
    }

    /**
     * Every bean's number is reset before clearing, so rows redraw as 0 after
     * notifyDataSetChanged. shopingCar and adapter exist only after a non-empty list has loaded;
     * before that there is no cart to clear.
     */
    private void clearShopCar() {
        if (shopingCar == null) {
            return;
        }
        for (PurchaseNewBean bean : shopingCar.getAllGoods()) {
            bean.setNumber("0");
        }
        shopingCar.clearAll();
        productNumber = 0;
        adapter.notifyDataSetChanged();
        refreshCarNumber();
    }
}
