/*
 * Turns server operations into form parameters and passes them to ApiHttpClient.post, with a path
 * relative to the API base; the caller's AsyncHttpResponseHandler receives the reply
 * asynchronously, and the class holds no state. Every shop_security call puts sTel and uToken,
 * taken either from its arguments or from AppContext.getInstance() at the moment of the call,
 * while shop_common calls add no uToken of their own. Methods taking a HashMap copy its entries
 * into the request, so the caller picks the field names. getCrashRegulation returns a URL instead
 * of posting.
 */
package cn.evranor.fruitseller.remote;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.api.ApiHttpClient;
import cn.evranor.fruitseller.bean.BankInfo;
import cn.evranor.fruitseller.bean.OrderList;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TDevice;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class EvranorApi {
	/**
	 * Asks for version data; deviceType 2 is the same value login sends, and no account fields are
	 * included.
	 */
	public static void checkUpdate(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("deviceType",2);
		ApiHttpClient.post("appapi_v4/shop_common/get_version", params, handler);
	}

	/**
	 * 运营管理与基础配置==》获取水果全部分类
	 */
	public static void getFruitCategory(AsyncHttpResponseHandler handler) {
		// Posts an empty parameter set; the category data arrives through the handler.
		RequestParams params = new RequestParams();
		ApiHttpClient.post("appapi_v4/shop_common/get_all_product_category_for_display", params, handler);
	}

	/**
	 * 更新信息
	 */
	public static void updateShopInfo(HashMap<String, String> keyValues, AsyncHttpResponseHandler handler) {
		// Credentials are read from AppContext at call time; a null keyValues map throws
		// NullPointerException at entrySet, before any request is sent.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());

		// Each map entry becomes a form field after the credentials, e.g. a map {k=v} adds field
		// k=v; an empty map sends just sTel and uToken.
		Iterator<Map.Entry<String, String>> entryIterable = keyValues.entrySet().iterator();
		while(entryIterable.hasNext()){
			Map.Entry<String, String> entry = entryIterable.next();
			params.put(entry.getKey(), entry.getValue());
		}
		ApiHttpClient.post("appapi_v4/shop_security/modify_shop_info", params, handler);
	}

	/**
	 * 订单发货
	 */
	public static void putDeliveryOrder(int oid, AsyncHttpResponseHandler handler) {
		// Identifies the order by oId as an int; the outcome is reported through the handler.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("oId", oid);

		ApiHttpClient.post("appapi_v4/shop_security/shop_delivery_order", params, handler);
	}

	/**
	 * 取消订单
	 */
	public static void putCancleOrder(int oid, String reason, AsyncHttpResponseHandler handler) {
		// The caller's reason text goes out as refuse_reason beside the order id.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("oId", oid);
		params.put("refuse_reason", reason);

		ApiHttpClient.post("appapi_v4/shop_security/shop_cancel_order", params, handler);
	}

	/**
	 * 获取订单数量
	 */
	public static void getNotices(AsyncHttpResponseHandler handler) {
		// Sends the account number alone, without uToken, on a shop_common path.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		ApiHttpClient.post("appapi_v4/shop_common/get_order_num", params, handler);
	}

	/**
	 * 获取token
	 */
	public static void getPrivateToken(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		ApiHttpClient.post("appapi_v4/shop_common/get_private_storage_token", params, handler);
	}

	/**
	 * 获取采购列表
	 */
	public static void getPurchaseList(int page, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The page number goes out as cur_page, the field name every paged call in this class
		// uses.
		params.put("cur_page", page);
		ApiHttpClient.post("appapi_v4/shop_common/get_purchase_list", params, handler);
	}

	/**
	 * 获取采购内容
	 */
	public static void getPurchaseDetail(int id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		ApiHttpClient.post("appapi_v4/shop_common/get_purchase_info", params, handler);
	}

	/**
	 * 获取个人信息
	 */
	public static void getMyInformation() {
	}

	/**
	 * 获取模板商品列表
	 */
	public static void getProductTplList(String stel, String uToken,
										 AsyncHttpResponseHandler handler) {
		// Unlike the AppContext-based calls, the credentials here come from the caller, so the
		// caller decides which account is used.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		ApiHttpClient.post("appapi_v4/shop_security/get_product_template_list",
				params, handler);
	}

	/***
	 * 推送模板
	 */
	public static void pushProductTpl(String stel,String uToken,HashSet<Integer> setList,int categoryId, AsyncHttpResponseHandler handler) {
		// Joins the ids into one string with a comma after each, e.g. {3, 7} gives "3,7," in the
		// HashSet's unspecified iteration order; an empty set gives an empty string, and a null
		// set throws NullPointerException.
		StringBuffer sb = new StringBuffer();
		Iterator<Integer> iterable = setList.iterator();
		while(iterable.hasNext()){
			sb.append(iterable.next());
			sb.append(",");
		}
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		params.put("product_id", sb.toString());
		params.put("category_id", categoryId);
		ApiHttpClient.post("appapi_v4/shop_security/import_product_template", params, handler);
	}

	/***
	 * 获取商品列表
	 */
	public static void getProductList(String stel,String uToken,int page, int categoryId, AsyncHttpResponseHandler handler) {
		// Caller-supplied credentials, plus the page and the category filter.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		params.put("cur_page", page);
		params.put("category_id", categoryId);

		ApiHttpClient.post("appapi_v4/shop_security/get_shop_product_list", params, handler);
	}

	/***
	 * 搜索商品列表
	 */
	public static void searchProductList(String productName, AsyncHttpResponseHandler handler) {
		// Shares get_shop_product_list with getProductList but sends product_name in place of
		// cur_page and category_id, with credentials from AppContext.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("product_name", productName);

		ApiHttpClient.post("appapi_v4/shop_security/get_shop_product_list", params, handler);
	}

	/**
	 * 删除商品分类
	 * @param categoryId
	 */
	public static void deleteProductCategory(int categoryId, AsyncHttpResponseHandler handler) {
		// Same endpoint as the String overload further down; this one takes a single int id and
		// reads credentials from AppContext.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("category_id", categoryId);

		ApiHttpClient.post("appapi_v4/shop_security/delete_shop_product_category", params, handler);
	}

	/**
	 * 修改分类排序
	 * @param categoryIdOld
	 */
	public static void udpateProductCategorySort(int categoryIdOld, int categoryIdNew, AsyncHttpResponseHandler handler) {
		// The old and new ids go out as category_id1 and category_id2 in argument order, so
		// swapping the arguments swaps the fields.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("category_id1", categoryIdOld);
		params.put("category_id2", categoryIdNew);

		ApiHttpClient.post("appapi_v4/shop_security/update_shop_product_category_sort", params, handler);
	}

	/***
	 * 更新商品
	 */
	public static void updateProduct(String stel,String uToken,HashMap<String, String> files, AsyncHttpResponseHandler handler) {
		// Works like addProduct: caller credentials first, then each map entry as a field; a null
		// map throws NullPointerException.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);

		Iterator<Map.Entry<String, String>> entryIterable = files.entrySet().iterator();
		while(entryIterable.hasNext()){
			Map.Entry<String, String> entry = entryIterable.next();
			params.put(entry.getKey(), entry.getValue());
		}

		ApiHttpClient.post("appapi_v4/shop_security/update_shop_product", params, handler);
	}

	/**
	 * 修改商品排序
	 * @param productIdOld
	 */
	public static void updateProductSort(int productIdOld, int productIdNew, AsyncHttpResponseHandler handler) {
		// Same pattern as the category sort: productIdOld becomes product_id1 and productIdNew
		// becomes product_id2.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("product_id1", productIdOld);
		params.put("product_id2", productIdNew);

		ApiHttpClient.post("appapi_v4/shop_security/update_shop_product_sort", params, handler);
	}

	/****
	 * 修改或添加商品分类
	 */
	public static void updateProductCategory(String categoryName, String categoryDes, int categoryId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// category_id is added only for a positive id: categoryId 12 sends category_id=12 with the
		// name and description, while 0 or a negative value sends the name and description alone.
		if(categoryId>0){
			params.put("category_id", categoryId);
		}
		params.put("category_name", categoryName);
		params.put("category_desc", categoryDes);

		ApiHttpClient.post("appapi_v4/shop_security/update_shop_product_category", params, handler);
	}

	/***
	 * 添加商品
	 */
	public static void addProduct(String stel,String uToken,HashMap<String, String> maps, AsyncHttpResponseHandler handler) {
		// Caller credentials, then each map entry as a field; an empty map posts the credentials
		// alone.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);

		Iterator<Map.Entry<String, String>> entryIterable = maps.entrySet().iterator();
		while(entryIterable.hasNext()){
			Map.Entry<String, String> entry = entryIterable.next();
			params.put(entry.getKey(), entry.getValue());
		}

		ApiHttpClient.post("appapi_v4/shop_security/add_shop_product", params, handler);
	}

	/***
	 * 删除商品
	 */
	public static void deleteProduct(String stel,String uToken,String proIds, AsyncHttpResponseHandler handler) {
		// proIds is sent unchanged as product_id, so the caller builds the id string.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		params.put("product_id", proIds);

		ApiHttpClient.post("appapi_v4/shop_security/del_shop_product", params, handler);
	}

	/***
	 * 删除商品分类
	 */
	public static void deleteProductCategory(String stel,String uToken,String categoryIds, AsyncHttpResponseHandler handler) {
		// String overload of deleteProductCategory: it uses caller credentials and passes the id
		// string through unchanged.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		params.put("category_id", categoryIds);

		ApiHttpClient.post("appapi_v4/shop_security/delete_shop_product_category", params, handler);
	}

	/***
	 * 获取商品分类
	 */
	public static void getProductCategory(AsyncHttpResponseHandler handler) {
		// Reads the account's categories with AppContext credentials and no other fields.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		
		ApiHttpClient.post("appapi_v4/shop_security/get_shop_product_category", params, handler);
	}

	/**
	 * 获取订单信息
	 */
	public static void getOrderInfo(String stel,String uToken,int oid, AsyncHttpResponseHandler handler) {
		// Caller credentials and the order id as oId, the same field name putDeliveryOrder uses.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		params.put("oId", oid);

		ApiHttpClient.post("appapi_v4/shop_security/get_order_info", params, handler);
	}

	/***
	 * 获取订单列表
	 * sTel	string	商家账号
	 uToken	string	商家账号加密串
	 status	int	订单状态
	 cur_page	int	当前页
	 * @param stel
	 * @param uToken
	 * @param handler
	 */
	public static void getOrderList(String stel, String uToken, int curPage,int status, AsyncHttpResponseHandler handler) {
		// Fields are put in this order: credentials, status, an optional payment_type, then
		// cur_page.
		RequestParams params = new RequestParams();
		params.put("sTel", stel);
		params.put("uToken", uToken);
		params.put("status", status);

		// payment_type "12" is added only when status equals OrderList.NEW_STATUS; other statuses
		// send no payment_type.
		if(status == OrderList.NEW_STATUS){
			params.put("payment_type", "12");
		}

		params.put("cur_page", curPage);

		ApiHttpClient.post("appapi_v4/shop_security/get_order_list", params, handler);
	}

	/**
	 * 登录
	 *
	 * @param tel
	 * @param pwd
	 * @param channelId
	 * @param handler
	 */
	public static void login(String tel, String pwd,String version, String deviceId,String userId,String channelId,
							 AsyncHttpResponseHandler handler) {
		// The password goes out as given under passwd, deviceId is sent as deviceToken, and
		// deviceType is fixed at 2.
		RequestParams params = new RequestParams();
		params.put("sTel", tel);
		params.put("passwd", pwd);
		params.put("app_version",version);
		params.put("deviceType",2);
		params.put("deviceToken",deviceId);
		params.put("channelId",channelId);
		params.put("userId",userId);
		ApiHttpClient.post("appapi_v4/shop_common/login", params, handler);
	}

	/**
	 * 修改银行信息
	 */
	public static void upDataBankInfo(BankInfo bank,  AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());

		// The four BankInfo getters feed bank_name, bank_area, payee_name and bank_account; a null
		// bank throws NullPointerException at the first getter.
		String bank_name = bank.getBank_name();
		String bank_area = bank.getBank_area();
		String payee_name = bank.getPayee_name();
		String bank_account = bank.getBank_account();

		params.put("bank_name",bank_name);
		params.put("bank_area",bank_area);
		params.put("payee_name",payee_name);
		params.put("bank_account",bank_account);
		ApiHttpClient.post("appapi_v4/shop_security/modify_account_info",params,handler);
	}

	/**
	 * 获取银行列表
	 */
	public static void getBankList(AsyncHttpResponseHandler handler) {

		// No parameters are sent.
		RequestParams params = new RequestParams();
		ApiHttpClient.post("appapi_v4/shop_common/get_bank_list",params,handler);
	}

	/**
	 * 获取提现信息
	 * @param handler
	 */
	public static void getFastGetInfo(AsyncHttpResponseHandler handler) {

		RequestParams params = new RequestParams();
		params.put("sTel",AppContext.getInstance().getTel());
		params.put("uToken",AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/shop_security/get_account_info",params,handler);
	}

	/**
	 * 提交提现申请
	 * @param number
	 * @param pwd
	 * @param handler
	 */
	public static void requestFastGet(String number, String pwd,AsyncHttpResponseHandler handler) {

		// number is sent as a string in amount, as entered, with the withdrawal password in
		// apply_passwd.
		RequestParams params = new RequestParams();
		params.put("sTel",AppContext.getInstance().getTel());
		params.put("uToken",AppContext.getInstance().getToken());
		params.put("amount",number);
		params.put("apply_passwd",pwd);
		ApiHttpClient.post("appapi_v4/shop_security/add_shop_io_record",params,handler);
	}

	/**
	 * 修改提现密码
	 */
	public static void updataGetCrashPwd(String newpwd, String oldpwd,  AsyncHttpResponseHandler handler) {

		// newpwd is sent as apply_passwd and oldpwd as old_apply_passwd, with credentials from
		// AppContext.
		RequestParams params = new RequestParams();
		params.put("sTel",AppContext.getInstance().getTel());
		params.put("uToken",AppContext.getInstance().getToken());
		params.put("apply_passwd",newpwd);
		if(!StringUtils.isEmpty(oldpwd)){

		}
		params.put("old_apply_passwd",oldpwd);
		ApiHttpClient.post("appapi_v4/shop_security/modify_apply_passwd",params,handler);
	}

	/**
	 * 获取交易明细
	 */
	public static void getTransDetail(AsyncHttpResponseHandler handler, int page) {

		// The parameter order here is handler first, then page, unlike the other paged calls in
		// this class.
		RequestParams params = new RequestParams();
		params.put("sTel",AppContext.getInstance().getTel());
		params.put("uToken",AppContext.getInstance().getToken());
		params.put("cur_page",page);
		ApiHttpClient.post("appapi_v4/shop_security/get_shop_io_record",params,handler);
	}

	/**
	 * 获取验证码
	 */
	public static void getPhoneCode(String phoneNumber, AsyncHttpResponseHandler handler) {

		RequestParams params = new RequestParams();
		// The number given, not the AppContext account, goes out as sTel, so this call does not
		// depend on AppContext.
		params.put("sTel",phoneNumber);
		ApiHttpClient.post("appapi_v4/shop_common/get_code",params,handler);
	}

	/**
	 * 修改密码
	 */
	public static void updataPwd(String tel, String password,String code, AsyncHttpResponseHandler handler) {

		// No uToken is sent: the account is identified by tel plus the verification code.
		RequestParams params = new RequestParams();
		params.put("sTel",tel);
		params.put("passwd",password);
		params.put("code",code);

		ApiHttpClient.post("appapi_v4/shop_common/reset_new_passwd",params,handler);
	}

	/**
	 * 注册
	 *
	 * @param handler
	 */
	public static void register(HashMap<String, String> maps,
							 AsyncHttpResponseHandler handler) {
		// Every field comes from the map: an empty map posts no fields, and a null map throws
		// NullPointerException.
		RequestParams params = new RequestParams();

		Iterator<Map.Entry<String, String>> entryIterable = maps.entrySet().iterator();
		while(entryIterable.hasNext()){
			Map.Entry<String, String> entry = entryIterable.next();
			params.put(entry.getKey(), entry.getValue());
		}

		ApiHttpClient.post("appapi_v4/shop_common/register_shop", params, handler);
	}

	/**
	 * 检查验证码
	 *
	 */
	public static void checkCode(String phone ,String code,
			AsyncHttpResponseHandler handler) {

		// Phone number and code, with no token, on a shop_common path.
		RequestParams params = new RequestParams();
		params.put("sTel", phone);
		params.put("code",code);

		ApiHttpClient.post("appapi_v4/shop_common/check_shop_code",params,
				handler);

	}

	public static String getCrashRegulation(){
		// Returns an absolute URL that ApiHttpClient builds from "1.html"; no request is made.
		return ApiHttpClient.getAbsoluteApiUrl("1.html");
	}

	/***
	 * 提交名字
	 */
	public static void submitName(String name,
								  AsyncHttpResponseHandler handler) {
		// Adds the value of TDevice.getIMEI() as flag and the entered name as sales_person.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("flag", TDevice.getIMEI());
		params.put("sales_person", name);
		ApiHttpClient.post("appapi_v4/shop_security/sales_person_sign", params, handler);

	}

	public static void getPurchaseGoodList(
			AsyncHttpResponseHandler handler) {
		// Sends fixed sId and cId values and no account fields, on a customer_common path.
		RequestParams params = new RequestParams();
		params.put("sId", 5618);
		params.put("cId", 262112);
		ApiHttpClient.post("appapi_v4/customer_common/get_shop_product",
				params, handler);

	}

	public static void getPurchaseNewProductList(
			AsyncHttpResponseHandler handler) {
		// Credentials only; the product data comes back through the handler.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/shop_security/get_dealer_product",
				params, handler);

	}

	public static void creatPurchaseNewOrder(String products,
											 AsyncHttpResponseHandler handler) {
		// payment_type "3" and deviceType "2" are fixed strings here, while login sends deviceType
		// as an int; products is passed through as the caller formatted it.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("payment_type", "3");
		params.put("deviceType", "2");
		params.put("products", products);
		ApiHttpClient.post("appapi_v4/shop_security/create_dealer_order",
				params, handler);

	}

	public static void getPurchaseNewCarriage(
			AsyncHttpResponseHandler handler) {
		// Sends credentials only.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/shop_security/get_trans_amount",
				params, handler);

	}

	public static void getPurchaseNewDetail(String id,
											AsyncHttpResponseHandler handler) {
		// The product id is taken as a String and sent as product_id.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("product_id", id);
		ApiHttpClient.post(
				"appapi_v4/shop_security/get_dealer_product_info",
				params, handler);

	}

	/***
	 * 获取进货订单列表
	 */
	public static void getPurchaseOrderList(int curPage, int status,AsyncHttpResponseHandler handler) {
		// Same shape as getOrderList, but it reads credentials from AppContext and adds no
		// payment_type for any status.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("status", status);
		params.put("cur_page", curPage);
		ApiHttpClient.post("appapi_v4/shop_security/get_dealer_order_list",
				params, handler);

	}
	
	/***
	 * 进货订单详情
	 */
	public static void getPurchaseOrderDetail(String id,
											  AsyncHttpResponseHandler handler) {
		// order_id is a String here, whereas purchaseOrderOk and putCanclePurchaseOrder send it as
		// an int.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", id);
		ApiHttpClient.post("appapi_v4/shop_security/get_dealer_order_info",
				params, handler);

	}

	/**
	 * 进货订单到货确认
	 * @param id
	 * @param handler
	 */
	public static void purchaseOrderOk(int id,AsyncHttpResponseHandler handler) {
		// Confirms receipt by sending the int id as order_id.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", id);
		ApiHttpClient.post("appapi_v4/shop_security/dealer_order_reveived",
				params, handler);

	}

	/**
	 * 取消采购订单
	 */
	public static void putCanclePurchaseOrder(int oid, String reason, AsyncHttpResponseHandler handler) {
		// Uses order_id where putCancleOrder uses oId, with the reason again in refuse_reason.
		RequestParams params = new RequestParams();
		params.put("sTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", oid);
		params.put("refuse_reason", reason);

		ApiHttpClient.post("appapi_v4/shop_security/dealer_order_cancel", params, handler);
	}

}
