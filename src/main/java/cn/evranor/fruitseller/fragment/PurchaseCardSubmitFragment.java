/*
 * Shows a summary of the cart before the order is placed, and then places it. On view creation the
 * fields are bound and the commit button gets this fragment as its listener. initData then reads
 * the cart from the application bundle, fills in shop, phone and address from the logged-in user,
 * starts the freight request, and lists each product while summing the line totals into allPrice.
 * The freight reply adds the freight to allPrice for the shown total. Tapping commit sends the
 * cart as JSON; a successful reply opens payment for the returned order id and closes the
 * activity, while a refused or failed reply makes the button tappable again.
 */
package cn.evranor.fruitseller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.PurchaseNewBean;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.cls.ShopingCar;
import cn.evranor.fruitseller.util.Arith;
import cn.evranor.fruitseller.util.TLog;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.util.UiUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 进货单提交
 */
public class PurchaseCardSubmitFragment extends BaseFragment {
    private String TAG = "PurchaseCardSubmitFragment";
    @InjectView(R.id.tv_purchase_new_submit_all_price)
    TextView allPriceTv;

    @InjectView(R.id.tv_purchase_new_submit_shop)
    TextView shopTv;

    @InjectView(R.id.tv_purchase_new_submit_phone)
    TextView phoneTv;

    @InjectView(R.id.fl_purchase_new_submit_products)
    FrameLayout productsFl;

    @InjectView(R.id.tv_purchase_new_submit_carriage)
    TextView carriageTv;

    @InjectView(R.id.tv_purchase_new_submit_address)
    TextView addressTv;

    @InjectView(R.id.tv_purchase_new_submit_commit)
    TextView commitTv;

    /**
     * The cart comes from the application bundle in initData and is serialized again in
     * creatOrder, so initData must have run before any commit tap; allPrice, declared below, holds
     * the sum of its line totals.
     */
    private ShopingCar shopingCar;
    //总价
    private double allPrice = 0;
    /**
     * The order matters: inject binds the fields before initView sets a listener on commitTv and
     * before initData writes to the TextViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_new_submit, container, false);
        ButterKnife.inject(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only commitTv is given this listener, so its id is the only case handled.
        switch (v.getId()) {
            case R.id.tv_purchase_new_submit_commit://提交
                creatOrder();
                break;
        }
    }

    @Override
    public void initView(View view) {
        commitTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //取出购物车对象
        shopingCar = (ShopingCar) AppContext.getApplicationBundle().get(ShopingCar.SERIALIZABLE_KEY);
        //设置商家信息
        User user = AppContext.getInstance().getLoginUser();
        // getLoginUser must return a logged-in user here, since dealShopInfo reads its fields
        // without a check.
        dealShopInfo(user);
        //获取运费
        showWaitDialog();
        // The freight reply is handled on the UI thread after initData has returned, so
        // dealPurchaseProducts below has already summed allPrice when the total is shown; both
        // callbacks close this dialog.
        EvranorApi.getPurchaseNewCarriage(new CarriageHandler());
        //处理商品信息
        dealPurchaseProducts();
    }

    /**
     * 设置商家信息
     * @param shopInfo
     */
    private void dealShopInfo(User shopInfo) {
        // Each string resource is a format; the address line passes city, town and street address
        // as three arguments in that order.
        this.shopTv.setText(getApplication().getString(R.string.purchase_new_submit_shop, shopInfo.getShopName()));
        this.phoneTv.setText(getApplication().getString(R.string.purchase_new_submit_phone, shopInfo.getsTel()));
        this.addressTv.setText(getApplication().getString(R.string.purchase_new_submit_address, shopInfo.getCity(), shopInfo.getTown(), shopInfo.getAddress()));
    }

    /**
     * 处理购物车商品信息
     */
    private void dealPurchaseProducts() {
        // All product rows go into one vertical LinearLayout, which becomes a single child of
        // productsFl.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < shopingCar.getAllGoods().size(); i++) {
            PurchaseNewBean good = shopingCar.getAllGoods().get(i);
            // The line price is unit_price times number through Arith.mul; for example, "12.5" and
            // "4" give 50.0, shown as "50.0". Double.valueOf throws NumberFormatException if
            // either string is not a number.
            View view = getProductView(good.getProduct_name(), good.getNumber(), String.valueOf(Arith.mul(Double.valueOf(good.getUnit_price()), Double.valueOf(good.getNumber()))));
            linearLayout.addView(view, i);
            // allPrice is only ever added to and is never reset here, so running this method twice
            // would count each item twice; rows of 50.0 and 30.0 leave it at 80.0. An empty cart
            // leaves it at 0 with no rows.
            this.allPrice = Arith.add(this.allPrice, Arith.mul(Double.valueOf(good.getUnit_price()), Double.valueOf(good.getNumber())));
        }
        this.productsFl.addView(linearLayout);
    }

    /**
     * 获取商品布局
     *
     * @param title
     * @param number
     * @param price
     * @return
     */
    private View getProductView(String title, String number, String price) {
        // A new row is inflated on each call; the number gets an "X" prefix and the price a "￥"
        // prefix, for example "X4" and "￥50.0".
        View productView = UiUtils.inflate(R.layout.view_purchase_new_product);
        TextView productTilte = (TextView) productView.findViewById(R.id.tv_purchase_product_title);
        TextView productNumber = (TextView) productView.findViewById(R.id.tv_purchase_product_number);
        TextView productPrice = (TextView) productView.findViewById(R.id.tv_purchase_product_price);
        productTilte.setText(title);
        productNumber.setText(new StringBuffer().append("X").append(number));
        productPrice.setText(new StringBuffer().append("￥").append(price));
        return productView;
    }

    /**
     * 获取运费的Handler
     */
    private class CarriageHandler extends AsyncHttpResponseHandler {

        /**
         * Also reached from onSuccess when its outer try throws, with that exception as error.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            hideWaitDialog();
            AppContext.showToast("解析Json发生异常：");
            TLog.log(TAG, "解析Json发生异常：" + error.getMessage());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            hideWaitDialog();
            // The body is read twice: once here by Result for the status and message, then again
            // below as a Jackson tree for data.trans_amount.
            Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
            try {
                if (res.OK()) {
                    InputStream inputStream;
                    inputStream = new ByteArrayInputStream(responseBody);
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        JsonNode jsonNode = mapper.readTree(inputStream);
                        JsonNode dataNode = jsonNode.path("data");
                        // path never returns null, and getTextValue returns null when trans_amount
                        // is missing or is not a JSON string. In that case Double.valueOf below
                        // throws, the inner catch logs it, and the total is left unchanged.
                        String carriege = dataNode.path("trans_amount").getTextValue();
                        carriageTv.setText(UiUtils.getString(R.string.purchase_order_carriage, String.valueOf(carriege)));
                        // With allPrice 80.0 and trans_amount "10", the total reads "总价：￥90.0".
                        allPriceTv.setText("总价：￥" + Arith.add(allPrice, Double.valueOf(carriege)));
                    } catch (Exception e) {
                        TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
                            }
                        }
                    }
                } else {
                    AppContext.showToast(res.getResult_msg());
                }
            } catch (Exception e) {
                // If res is null, res.OK() throws inside this try and the reply is handled like a
                // failed request.
                onFailure(statusCode, headers, responseBody, e);
            }
        }
    }

    /**
     * 保存进货单订单
     */
    private class PurchaseSubmit extends AsyncHttpResponseHandler {

        /**
         * Turning commitTv clickable again lets the user retry after a network failure.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            hideWaitDialog();
            commitTv.setClickable(true);
            AppContext.showToast("解析Json发生异常：");
            TLog.log(TAG, "解析Json发生异常：" + error.getMessage());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            hideWaitDialog();
            Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
            try {
                if (res.OK()) {
                    InputStream inputStream;
                    inputStream = new ByteArrayInputStream(responseBody);
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        JsonNode jsonNode = mapper.readTree(inputStream);
                        // The new order's id is the int under data, passed on as a string to the
                        // payment screen.
                        int order_id = jsonNode.path("data").getIntValue();
                        UIHelper.openPayFragment(String.valueOf(order_id), getActivity());
                        // Finishing the activity after opening payment means the submit screen
                        // does not stay behind it.
                        getActivity().finish();
                    } catch (Exception e) {
                        TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
                            }
                        }
                    }
                } else {
                    // The server refused the order, so the button is enabled again and the
                    // server's message is shown.
                    commitTv.setClickable(true);
                    AppContext.showToast(res.getResult_msg());
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }
    }

    /**
     * 创建订单
     */
    private void creatOrder() {
        // The request body is the cart serialized to JSON. The button takes no tap until the
        // reply has come, so a second tap cannot send a second order.
        commitTv.setClickable(false);
        // The cart is serialized at the moment of the tap, so the request carries its current
        // contents.
        EvranorApi.creatPurchaseNewOrder(shopingCar.toJsonStirng(), new PurchaseSubmit());
    }
}
