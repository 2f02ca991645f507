/*
 * Static navigation entry points. Most of them open SimpleBackActivity with a SimpleBackPage tag
 * and an optional Bundle built here, which reaches the page's fragment as its arguments. The
 * others start the login, main and product-list activities directly. Every launch goes through
 * start. Argument keys are constants of the receiving fragments, so writer and reader stay in
 * step.
 */
package cn.evranor.fruitseller.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import cn.evranor.fruitseller.bean.Constants;
import cn.evranor.fruitseller.bean.DealerOrder;
import cn.evranor.fruitseller.bean.Notice;
import cn.evranor.fruitseller.bean.Order;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.bean.ProductCategory;
import cn.evranor.fruitseller.bean.SimpleBackPage;
import cn.evranor.fruitseller.fragment.OrderNewFragment;
import cn.evranor.fruitseller.fragment.PayFragment;
import cn.evranor.fruitseller.fragment.ProductEditlFragment;
import cn.evranor.fruitseller.fragment.ProductTplFragment;
import cn.evranor.fruitseller.fragment.PurchaseCardProductDetailFragment;
import cn.evranor.fruitseller.fragment.PurchaseDetailFragment;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.NewLoginAct;
import cn.evranor.fruitseller.ui.ProductListActivity;
import cn.evranor.fruitseller.ui.SimpleBackActivity;

/**
 * 界面跳转帮助类
 */
public class UIHelper {

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 打开SimpleBackActivity显示page，args同时作为Intent参数和Fragment参数 */
	public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		// SimpleBackActivity reads this extra as an int and maps it back with getPageByValue.
		intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getTag());
		// Without args no extra is added, and the page's fragment is created with no arguments.
		if (args != null) {
			intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
		}
		start(context, intent);
	}

	public static void showSimpleBack(Context context, SimpleBackPage page) {
		showSimpleBack(context, page, null);
	}

	public static void showLoginActivity(Context context) {
		start(context, new Intent(context, NewLoginAct.class));
	}

	public static void showMainActivity(Context context) {
		start(context, new Intent(context, MainActivity.class));
	}

	public static void showShopAccount(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_ACCOUT);
	}

	public static void showShopSetting(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING);
	}

	public static void showShopSettingResetPwd(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_REPWD);
	}

	public static void showGetCrashAccout(Context context, Bundle args) {
		// args is passed on unchanged, so its keys must match what the GETCRASH_ACCOUNT page
		// reads.
		showSimpleBack(context, SimpleBackPage.GETCRASH_ACCOUNT, args);
	}

	public static void showGetCrashFastGet(Context context, Bundle args) {
		// args is passed on unchanged to the GETCRASH_FASTGET page.
		showSimpleBack(context, SimpleBackPage.GETCRASH_FASTGET, args);
	}

	public static void showGetCrashTrans(Context context) {
		showSimpleBack(context, SimpleBackPage.GETCRASH_TRANS);
	}

	public static void showShopSettingGNJS(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_GNJS);
	}

	public static void showShopSettingSPGG(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_SPGG);
	}

	public static void showShopSettingGYWM(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_GYWM);
	}

	public static void showShopSettingYGQD(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_YGQD);
	}

	public static void showShopRenameAddress(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_RENAME_ADDRESS);
	}

	public static void showGetCrashSetFastGetPwd(Context context) {
		showSimpleBack(context, SimpleBackPage.GETCRASH_ACCOUT_SETPWD);
	}

	public static void showShopResetShopPhoto(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_RESET_PHOTO);
	}

	public static void showShopHours(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_HOURS);
	}

	public static void showShopOpenOrClose(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_OPOEN_OR_CLOSE);
	}

	/** 编辑商品分类，category为null时为添加 */
	public static void showProudctCategoryEdit(Context context, ProductCategory category, int position) {
		Bundle args = new Bundle();
		// position is stored even when category is null, so the page always receives it.
		args.putSerializable("category", category);
		args.putInt("position", position);
		showSimpleBack(context, SimpleBackPage.PRODUCT_EDIT_CATEGORY, args);
	}

	public static void showPurchaseOrderDetail(Context context, DealerOrder order) {
		// Goes through showOrder, so the purchase order sits under the same key as the other order
		// pages.
		showOrder(context, order, SimpleBackPage.PURCHASE_ORDER_DETAIL);
	}

	public static void openPurchaseNewSubmitPage(Context context) {
		showSimpleBack(context, SimpleBackPage.PURCHASE_NEW_SUBMIT);
	}

	public static void openPurchaseNewDetailPage(String productId, Context context) {
		Bundle args = new Bundle();
		// The key comes from PurchaseCardProductDetailFragment, the class that reads it.
		args.putString(PurchaseCardProductDetailFragment.PURCHASE_ID_BUNDLE_KEY, productId);
		showSimpleBack(context, SimpleBackPage.PURCHASE_NEW_DETAIL, args);
	}

	public static void openPayFragment(String orderId, Context context) {
		Bundle args = new Bundle();
		// The order id goes under PayFragment's own key for the PURCHASE_NEW_PAY page.
		args.putString(PayFragment.ORDER_ID_KEY, orderId);
		showSimpleBack(context, SimpleBackPage.PURCHASE_NEW_PAY, args);
	}

	public static void showPurchaseDetail(Context context, int id) {
		Bundle args = new Bundle();
		// The id is stored as an int under PurchaseDetailFragment.ID_KEY.
		args.putInt(PurchaseDetailFragment.ID_KEY, id);
		showSimpleBack(context, SimpleBackPage.PURCHASE_DETAIL, args);
	}

	public static void showProductTplList(Context context, int categoryId) {
		Bundle args = new Bundle();
		// The category id is stored under ProductTplFragment's key.
		args.putInt(ProductTplFragment.PRODUCT_TPL_ID, categoryId);
		showSimpleBack(context, SimpleBackPage.PRODUCT_TPL_LIST, args);
	}

	public static void showProductEdit(Context context, Product product, int categoryId, int position) {
		Bundle args = new Bundle();
		// Product, category id and position go under ProductEditlFragment's three keys for the
		// PRODUCT_DETAIL page.
		args.putSerializable(ProductEditlFragment.PRODUCT_KEY, product);
		args.putInt(ProductEditlFragment.PRODUCT_CATEGORY, categoryId);
		args.putInt(ProductEditlFragment.PRODUCT_POSITION, position);
		showSimpleBack(context, SimpleBackPage.PRODUCT_DETAIL, args);
	}

	/** 订单页面都从"order_key"读取订单 */
	private static void showOrder(Context context, Serializable order, SimpleBackPage page) {
		Bundle args = new Bundle();
		// Changing OrderNewFragment.ORDER_KEY changes the key for ORDER_SEND, ORDER_FINISH and
		// PURCHASE_ORDER_DETAIL too.
		args.putSerializable(OrderNewFragment.ORDER_KEY, order);
		showSimpleBack(context, page, args);
	}

	public static void showOrderNew(Context context, Order order, int catalog) {
		showOrder(context, order, SimpleBackPage.ORDER_NEW);
	}

	public static void showOrderSend(Context context, Order order, int catalog) {
		showOrder(context, order, SimpleBackPage.ORDER_SEND);
	}

	public static void showOrderManage(Context context, Order order, int catalog) {
		// Opens the ORDER_FINISH page.
		showOrder(context, order, SimpleBackPage.ORDER_FINISH);
	}

	public static void showProductList(Context context, ProductCategory category) {
		Intent intent = new Intent(context, ProductListActivity.class);
		// ProductCategory is also stored with putSerializable above, so it travels here as a
		// Serializable extra under ProductListActivity's key.
		intent.putExtra(ProductListActivity.PRODUCT_KEY, category);
		start(context, intent);
	}

	/** 更新MainActivity.mNotice后发送通知广播 */
	public static void sendBroadCast(Context context, Notice notice) {
		// The field is set before the broadcast so that receivers reading MainActivity.mNotice
		// already see the new notice.
		MainActivity.mNotice = notice;
		context.sendBroadcast(new Intent(Constants.INTENT_ACTION_NOTICE));
	}
}
