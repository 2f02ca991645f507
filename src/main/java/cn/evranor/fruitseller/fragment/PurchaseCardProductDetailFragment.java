/*
 * Shows one product's name, unit, price, description and image. initData reads the product id from
 * the hosting activity's intent, shows a wait dialog and requests the detail. DetailHander hides
 * the dialog, parses the reply and passes the bean to dealDetailBean, which fills the injected
 * views. A failed request or a parsing error only shows a toast and writes a log line, leaving the
 * views as inflated.
 */
package cn.evranor.fruitseller.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.PurchaseNewBean;
import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.util.TLog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

public class PurchaseCardProductDetailFragment extends BaseFragment {

    /**
     * Key under which the product id is read from the intent's "BUNDLE_KEY_ARGS" bundle. Whatever
     * opens this page has to store the id under the same key.
     */
    public static String PURCHASE_ID_BUNDLE_KEY = "purchaseidbundlekeyid";
    @InjectView(R.id.tv_good_detail_name)
    TextView nameTv;
    @InjectView(R.id.iv_good_detail_icon)
    ImageView iconIv;
    @InjectView(R.id.tv_good_detail_detail)
    TextView detailTv;
    @InjectView(R.id.tv_good_detail_product_description)
    TextView desTv;
    @InjectView(R.id.tv_good_detail_price)
    TextView priceTv;

    private KJBitmap kjb;

    /**
     * Stays null when the intent carries no bundle, and the request is then sent with that null
     * id.
     */
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_new_detail, container, false);
        ButterKnife.inject(this, view);

        initView(view);

        initData();
        return view;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (bundle != null) {
            id = bundle.getString(PURCHASE_ID_BUNDLE_KEY);
        }

        kjb = new KJBitmap();

        // Both handler callbacks hide this wait dialog before doing anything else.
        showWaitDialog();
        EvranorApi.getPurchaseNewDetail(id, new DetailHander());
    }

    /**
     * A null bean leaves every view unchanged. The unit goes into detailTv, the price gets a
     * yuan-sign prefix, and the icon falls back to default_bg if loading fails.
     */
    private void dealDetailBean(PurchaseNewBean purchaseBean) {
        if (purchaseBean != null) {
            kjb.display(iconIv, purchaseBean.getImage(), new BitmapCallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    iconIv.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(Exception e) {
                    iconIv.setImageResource(R.drawable.default_bg);
                }
            });
            nameTv.setText(purchaseBean.getProduct_name());
            detailTv.setText(purchaseBean.getProduct_unit());
            priceTv.setText(new StringBuffer().append("￥").append(purchaseBean.getUnit_price()));
            desTv.setText(purchaseBean.getDescription());
        }
    }

    private class DetailHander extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            hideWaitDialog();
            AppContext.showToast("解析Json发生异常：");
            TLog.log("PurchaseCardProductDetailFragment", "解析Json发生异常：" + error.getMessage());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            hideWaitDialog();
            Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
            try {
                if (result.OK()) {
                    PurchaseNewBean purchaseBean = PurchaseNewBean.parsePurchaseBean(new ByteArrayInputStream(responseBody));
                    dealDetailBean(purchaseBean);
                } else {
                    AppContext.showToast(result.getResult_msg());
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }
    }
}
