/*
 * Shows the logged-in user's shop profile and lets the seller change it. `initData` fills the
 * labels and images from the login user held by `AppContext`. Name, minimum order price and
 * delivery distance are edited in dialogs here; each sends one field through
 * `EvranorApi.updateShopInfo` and, on success, writes the value into `AppContext`'s user data and
 * redraws the label. Address, hours, open state and photo are edited on other screens opened
 * through `UIHelper`. Those screens report back by broadcast, and the receiver re-reads the login
 * user to refresh the matching label. The name and distance dialogs share the `dialog` field.
 */
package cn.evranor.fruitseller.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.remote.EvranorApi;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import cn.evranor.fruitseller.ui.dialog.DialogHelper;
import cn.evranor.fruitseller.ui.empty.EmptyLayout;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.apache.http.Header;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我店的个人信息
 * <ul>
 * <li>显示店铺图片</li>
 * <li>显示基本信息</li>
 * <li>修改店铺名称</li>
 * <li>店铺距离修改</li>
 * <li>店铺地址修改</li>
 * <li>营业时间修改</li>
 * <li>营业状态的设置</li>
 * <li>起送费修改</li>
 * </ul>
 */
public class MyShopInformationFragment extends BaseFragment {

    /**
     * When there is no login user, `initData` puts this layout into a clickable no-data state. Its
     * click handler then either reloads the data or opens login.
     */
    @InjectView(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Null means not yet registered. `onResume` creates and registers it once, and `onDestroy`
     * unregisters it.
     */
    private MyBroadCastReceiver receiveer;
    @InjectView(R.id.shop_photo)
    ImageView imageSmall;
    /**
     * Created anew on each `initData` call. `refreshShopPhoto` also uses it, so a photo broadcast
     * relies on `initData` having run first.
     */
    KJBitmap kjb;
    @InjectView(R.id.shop_hours_setting)
    RelativeLayout shopHours;
    @InjectView(R.id.shop_area_name)
    RelativeLayout nameArea;
    @InjectView(R.id.shop_area_address)
    RelativeLayout addressArea;
    @InjectView(R.id.shop_open_or_close_state)
    RelativeLayout pushFlagRL;
    @InjectView(R.id.shop_area_permit_photo)
    RelativeLayout zhizhaoArea;
    @InjectView(R.id.shop_address)
    TextView addressTxt;
    @InjectView(R.id.shop_open_or_close_txt)
    TextView pushFlagTxt;
    @InjectView(R.id.shop_start_price)
    RelativeLayout startPrice;
    public static final int ACTION_TYPE_ALBUM = 0; // 来自相册
    public static final int ACTION_TYPE_PHOTO = 1; // 来自相机
    @InjectView(R.id.shop_area_photo)
    RelativeLayout photoArea;


    @InjectView(R.id.shop_name)
    TextView nameTxt;
    @InjectView(R.id.shop_start_price_txt)
    TextView startPriceTxt;
    @InjectView(R.id.shop_permit_photo)
    ImageView zhizhaoImg;
    @InjectView(R.id.shop_hours)
    TextView hoursTxt;
    @InjectView(R.id.shop_area_distance)
    RelativeLayout distanceArea;
    @InjectView(R.id.shop_distance)
    TextView distanceTv;
    /**
     * Cached copy of the login user. Each refresh method reloads it from `AppContext` before
     * reading, so edits saved there show up.
     */
    User user; // 用户类
    /**
     * Distances in km as text. A wheel item index is used directly as an index into this array,
     * both by `MyWheelViewAdapter` and by the change listener.
     */
    private String[] distanceData = new String[]{"0.5", "1", "1.5", "2", "2.5", "3"};
    /**
     * Selected distance as km text. The wheel listener only fires on a change, so confirming
     * without scrolling sends this first entry. OK and Cancel reset it to the same value.
     */
    private String distance = distanceData[0];
    /**
     * Name field of the most recently shown name dialog. `onUpdataNameOk` reads it, so it is valid
     * only after `showEditDialog` has run.
     */
    private EditText editTv;
    /**
     * The km text that OK captured before `distance` is reset. The request and its success
     * callback both read it later.
     */
    private String newDistance;
    /**
     * Shared by the name dialog and the distance dialog. Whichever was shown last is the one that
     * `dismissEditDialog` or the distance buttons close.
     */
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_shop_information, container, false);
        // Must come before `initView` and `initData`, because both use the injected fields.
        ButterKnife.inject(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the loading state before either branch. A logged-in user reloads in place;
                // otherwise the login screen opens.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                if (AppContext.getInstance().isLogin()) {
                    // 有登陆用户
                    initData();
                } else {
                    // 无登陆用户 显示登陆页面
                    UIHelper.showLoginActivity(getActivity());
                }
            }
        });
        // The fragment itself is the listener, and `onClick` routes by view id.
        photoArea.setOnClickListener(this);
        nameArea.setOnClickListener(this);
        addressArea.setOnClickListener(this);
        distanceArea.setOnClickListener(this);
        zhizhaoArea.setOnClickListener(this);
        shopHours.setOnClickListener(this);
        startPrice.setOnClickListener(this);
        pushFlagRL.setOnClickListener(this);
        // These two rows are not injected fields, so they are looked up directly on the inflated
        // view.
        view.findViewById(R.id.shop_area_accout).setOnClickListener(this);
        view.findViewById(R.id.shop_area_setting).setOnClickListener(this);
    }

    @Override
    public void initData() {
        user = AppContext.getInstance().getLoginUser();
        // With no login user, only the error layout is changed and every label keeps its layout
        // default.
        if (user == null)
            mErrorLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        kjb = new KJBitmap();

        // data init
        if (user != null) {
            nameTxt.setText(user.getShopName());
            String shopAddress = user.getCity(); // 城区
            addressTxt.setText(shopAddress + user.getTown() + user.getAddress());
            String push_radius = user.getPush_radius();
            // The radius is stored as metre text and shown as km. For example, "1500" becomes
            // 1500.0 / 1000 = 1.5, shown as "1.5km". Text that does not parse as a number throws
            // here.
            distanceTv.setText(Double.valueOf(push_radius) / 1000 + "km");// 推送半径
            String openTime = user.getOpenTime(); // 开店时间
            String closeTime = user.getCloseTime(); // 关店时间
            hoursTxt.setText(openTime + "~" + closeTime);
            String start_price = user.getStartPrice(); // 起送费
            // Inserts the price text into the `shop_send_price` format string.
            startPriceTxt.setText(getResources().getString(R.string.shop_send_price, start_price));

            String shopUrl = user.getShopUrl(); // 店的图片的前缀
            // Both image URLs are the shop URL prefix, a slash, then the stored file name.
            String picUrl = shopUrl + "/" + user.getShopImage(); // 店的图片
            String zhizhaoUrl = shopUrl + "/" + user.getShopLicence(); // 商店营业照
            // 显示图片
            kjb.display(imageSmall, picUrl, new BitmapCallBack() {
                public void onPreLoad() {
                    showWaitDialog();
                }

                public void onFinish() {
                    hideWaitDialog();
                }
            });
            // 显示营业照
            kjb.display(zhizhaoImg, zhizhaoUrl, new BitmapCallBack() {
                public void onPreLoad() {
                    showWaitDialog();
                }

                public void onFinish() {
                    hideWaitDialog();
                }
            });
            String pushFlag = user.getPushFlag(); // 营业状态标志
            // Only the exact text "1" counts as open. Null or any other value shows the closed
            // state.
            boolean open = "1".equals(pushFlag) ? true : false;
            refreshOpenOrClose(open);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只注册一次，在 onDestroy 中注销
        if (receiveer == null) {
            IntentFilter filter = new IntentFilter();
            // These action strings must match the ones compared in
            // `MyBroadCastReceiver.onReceive`.
            filter.addAction("cn.evranor.fruitseller.rename.address");
            filter.addAction("brocastshopphoto");
            filter.addAction("cn.evranor.fruitseller.update.time");
            filter.addAction("cn.evranor.fruitseller.openorclose");
            receiveer = new MyBroadCastReceiver();
            getActivity().registerReceiver(receiveer, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onResume`.
        getActivity().unregisterReceiver(receiveer);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The name dialog's OK and Cancel buttons reach this method because `showEditDialog`
            // sets the fragment as their listener.
            case R.id.btn_dialog_ok:
                onUpdataNameOk();
                break;
            case R.id.btn_dialog_cancel:
                onUpdataNameCancel();
                break;

            case R.id.shop_area_accout: // 帐户
                UIHelper.showShopAccount(getActivity());
                break;
            case R.id.shop_area_setting: // 系统设置
                UIHelper.showShopSetting(getActivity());
                break;
            case R.id.shop_area_name: // 店铺名称编辑
                showEditDialog();
                break;
            case R.id.shop_area_address: // 店铺地址编辑
                UIHelper.showShopRenameAddress(getActivity());
                break;
            case R.id.shop_start_price: // 店铺起送费
                showEditStartPriceDialog();
                break;
            case R.id.shop_area_distance: // 店铺接单范围
                showEditDistanceDialog();
                break;
            case R.id.shop_hours_setting: // 营业时间设置
                UIHelper.showShopHours(getActivity());
                break;
            case R.id.shop_open_or_close_state: // 店铺开关
                UIHelper.showShopOpenOrClose(getActivity());
                break;
            case R.id.shop_area_photo: // 店铺照片
                UIHelper.showShopResetShopPhoto(getActivity());
                break;
            default:
                break;
        }
    }

    private void showEditStartPriceDialog() {
        // 对话框 以及子布局
        View view = inflateView(R.layout.view_shop_start_price);
        // 滚轮
        final WheelView wv = (WheelView) view.findViewById(R.id.start_price_wheel);
        // With a minimum of 0, each item's text equals its index, so item 30 preselects a price of
        // 30. Because the wheel is cyclic, scrolling past 60 wraps back to 0.
        final NumericWheelAdapter numsWv = new NumericWheelAdapter(getActivity(),
                0, 60);
        wv.setViewAdapter(numsWv);
        wv.setCyclic(true);
        wv.setCurrentItem(30);
        CommonDialog dialog = DialogHelper.getPinterestDialog(getActivity());
        dialog.setContent(view);
        dialog.setTitle(R.string.shop_accout_start_price);
        dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selected value is read when OK is pressed, not when the wheel moves.
                onUpdataPriceOk(numsWv, wv);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onUpdataPriceOk(final NumericWheelAdapter numsWv, final WheelView wv) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // The sent price is the selected item's displayed text, for example "30".
        final String startPrice = numsWv.getItemText(wv.getCurrentItem()).toString();
        params.put("start_price", startPrice);
        EvranorApi.updateShopInfo(params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 更新应用中的用户数据
                AppContext.getInstance().updateUserInfo("user.startPrice", startPrice);
                //更新当前页面的起送费显示
                startPriceTxt.setText(String.format(getResources().getString(R.string.shop_send_price), startPrice));
                AppContext.showToast("修改成功");
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                AppContext.showToast("修改接单范围失败，请检查网络");
                hideWaitDialog();
            }
        });
    }

    /**
     * 编辑商店接单范围
     */
    private void showEditDistanceDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        // The dialog is stored in the shared field. The button handlers read that field when
        // clicked, not when they are created.
        dialog = adb.create();
        View view = inflateView(R.layout.dialog_shopdistance_editor);
        WheelView wv = (WheelView) view.findViewById(R.id.wv_shop_distance);
        Button ok = (Button) view.findViewById(R.id.btn_dialog_distance_ok);
        Button cancel = (Button) view
                .findViewById(R.id.btn_dialog_distance_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `distance` is copied before being reset so the request below still sees the
                // chosen value. For example, choosing "2" sends "2000".
                newDistance = distance;
                distance = distanceData[0];
                onUpdataShopDistanceOk();
                if (dialog != null)
                    dialog.dismiss();
                dialog = null;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                distance = distanceData[0];
                if (dialog != null)
                    dialog.dismiss();
                dialog = null;
            }
        });

        wv.setShadow(false);
        wv.setBackgroundColor(Color.WHITE);
        wv.setCenterDrawable(R.drawable.gray_transaprent_bg);
        // Only fires when the selection changes. `newValue` is the new item index into
        // `distanceData`.
        wv.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                distance = distanceData[newValue];
            }
        });
        // `MyWheelViewAdapter.registerDataSetObserver` does nothing, so this observer is never
        // kept or called.
        MyWheelViewAdapter vAdapter = new MyWheelViewAdapter();
        vAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        wv.setViewAdapter(vAdapter);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Wheel adapter over `distanceData`. `getItem` builds a new `TextView` for each call and
     * ignores `convertView`. Each item reads as the entry plus "km", for example "0.5km".
     * `getEmptyItem` returns null.
     */
    private class MyWheelViewAdapter implements WheelViewAdapter {

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getItemsCount() {
            return distanceData.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView tv = new TextView(getActivity());
            tv.setText(distanceData[index] + "km");
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextSize(30);
            return tv;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }
    }

    private void onUpdataShopDistanceOk() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // Converts km text to whole metres: "1.5" gives 1500.0, which becomes "1500"; "0.5" gives
        // "500". The int cast drops any fraction.
        params.put("push_radius",
                String.valueOf((int) (Double.valueOf(newDistance) * 1000)));
        EvranorApi.updateShopInfo(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 更新应用中的用户数据
                AppContext.getInstance().updateUserInfo("user.push_radius",
                        String.valueOf((int) (Double.valueOf(newDistance) * 1000)));
                // 更新当前页面显示
                refreshShopDistance();
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // On failure `AppContext` is untouched, so the label keeps showing the old radius.
                AppContext.showToast("修改接单范围失败，请检查网络");
                hideWaitDialog();
            }
        });
    }

    /**
     * Redraws from `AppContext`'s stored user rather than from `newDistance`. It divides by 1000,
     * the same way `initData` does.
     */
    protected void refreshShopDistance() {
        user = AppContext.getInstance().getLoginUser();
        String push_radius = user.getPush_radius();
        distanceTv.setText(Double.valueOf(push_radius) / 1000 + "km");
    }

    private void onUpdataNameCancel() {
        dismissEditDialog();
    }

    private void onUpdataNameOk() {
        showWaitDialog();
        final String newShopName = editTv.getText().toString();
        // An empty name sends no request and leaves the edit dialog open so the user can retry.
        if (StringUtils.isEmpty(newShopName)) {
            AppContext.showToast("商铺名不能为空");
            hideWaitDialog();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("shopName", newShopName);
            EvranorApi.updateShopInfo(params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // 更新应用中的用户数据
                    AppContext.getInstance().updateUserInfo("user.shopName", newShopName);
                    // Closes the dialog on both success and failure. Only success changes the
                    // stored name and the label.
                    dismissEditDialog();
                    // 更新当前页面显示
                    refreshShopName();
                    hideWaitDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    AppContext.showToast("修改名称失败,请检查网络");
                    dismissEditDialog();
                    hideWaitDialog();
                }
            });
        }
    }

    private void refreshShopName() {
        user = AppContext.getInstance().getLoginUser();
        nameTxt.setText(user.getShopName());
    }

    /**
     * Each call replaces `editTv` and the shared `dialog` field. The field is prefilled from
     * `user`, which must be non-null at this point.
     */
    private void showEditDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        dialog = adb.create();
        View view = View.inflate(getActivity(), R.layout.dialog_shopname_editor,
                null);
        Button ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        editTv = (EditText) view.findViewById(R.id.et_shopname);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        editTv.setText(user.getShopName());
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Closes whatever dialog the shared field holds and clears it, so a repeated call does
     * nothing.
     */
    private void dismissEditDialog() {
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }

    /**
     * Maps each broadcast action to a refresh method. Every refresh reads from `AppContext` rather
     * than from the intent's extras.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.evranor.fruitseller.rename.address")) {
                refreshShopAddress();
            } else if (action.equals("brocastshopphoto")) {
                refreshShopPhoto();
            } else if (action.equals("cn.evranor.fruitseller.update.time")) {
                refreshShopTime();
            } else if (action.equals("cn.evranor.fruitseller.openorclose")) {
                // The open state comes from `AppContext.getPushFlag()`, not from the cached user's
                // flag text.
                refreshOpenOrClose(AppContext.getInstance().getPushFlag());
            }
        }
    }

    private void refreshShopPhoto() {
        user = AppContext.getInstance().getLoginUser();
        // Unlike `initData`, this load passes no callback, so no wait dialog is shown.
        kjb.display(imageSmall,
                user.getShopUrl() + "/" + user.getShopImage());
    }

    private void refreshShopAddress() {
        user = AppContext.getInstance().getLoginUser();
        String shopAddress = user.getCity(); // 城区
        addressTxt.setText(shopAddress + user.getTown() + user.getAddress());
    }

    private void refreshShopTime() {
        user = AppContext.getInstance().getLoginUser();
        hoursTxt.setText(user.getOpenTime() + "~"
                + user.getCloseTime());
    }

    /**
     * Only chooses which of the two state strings to show. The flag itself is not stored here.
     */
    private void refreshOpenOrClose(boolean pushFlag) {
        if (pushFlag)
            pushFlagTxt.setText(getResources().getString(
                    R.string.shop_open_state));
        else
            pushFlagTxt.setText(getResources().getString(
                    R.string.shop_close_state));
    }

}
