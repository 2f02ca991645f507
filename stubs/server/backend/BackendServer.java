/*
 * Stand-in for the fruitseller app's backend (the appapi_v4 server), which is not reachable here.
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to localhost, that answers every
 * path remote/EvranorApi.java posts to (form-urlencoded POST) from real state, loaded fresh from
 * seed.json at each start. Replies are the app's envelope {error_flag, result_code, result_msg, data}
 * with the keys and JSON types the app's parsers read; shop_security paths need sTel + uToken and
 * answer ERR-SHOP-0050 otherwise. It also serves GET /1.html (withdrawal rules), POST /upload
 * (multipart token, key, file; the Qiniu stand-in posts there) and GET /images/<key>. Image URLs
 * are absolute, built from the request's Host header. SMS codes are printed on the console.
 * Run alone: main(port), default 8088. Tests: start(0), baseUrl(), lastCode(phone), stop().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.IntNode;
import org.codehaus.jackson.node.ObjectNode;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	private static final ObjectMapper M = new ObjectMapper();
	private static final int PAGE_SIZE = 20;
	private static final String JSON = "application/json; charset=utf-8";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern PART_NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
	/** Profile keys returned by login as they are stored. */
	private static final String[] PROFILE = {"sTel", "uToken", "shopName", "province", "city", "town", "address",
			"push_radius", "push_flag", "openTime", "closeTime", "startPrice", "shopImage", "shopLicence"};
	/** modify_shop_info request keys and the profile keys they set. */
	private static final String[][] SHOP_KEYS = {{"shopName", "shopName"}, {"start_price", "startPrice"},
			{"push_radius", "push_radius"}, {"opentime", "openTime"}, {"closetime", "closeTime"},
			{"push_flag", "push_flag"}, {"shopImage", "shopImage"}, {"shopLicence", "shopLicence"},
			{"province", "province"}, {"city", "city"}, {"town", "town"}, {"address", "address"}};
	private static final String RULES = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>提现规则</title></head>"
			+ "<body><h3>提现规则</h3><ol><li>单次提现金额不少于100元，且不超过可提现金额。</li>"
			+ "<li>提现前请先设置提现密码并绑定银行账户。</li><li>订单确认收货后的货款计入可提现金额。</li>"
			+ "<li>提现申请审核通过后1-3个工作日到账。</li></ol></body></html>";

	/** One API path: returns the envelope's data (null for none), or throws Fail for an error reply. */
	private interface Api {
		JsonNode call(Req r) throws Fail;
	}

	private static class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A request's form params, the signed-in shop (shop_security only) and the Host it came to. */
	private static class Req {
		final Map<String, String> p;
		final ObjectNode shop;
		final String host;

		Req(Map<String, String> p, ObjectNode shop, String host) {
			this.p = p;
			this.shop = shop;
			this.host = host;
		}

		String opt(String k, String def) {
			String v = p.get(k);
			return v == null ? def : v.trim();
		}

		String need(String k) throws Fail {
			String v = opt(k, "");
			if (v.isEmpty()) {
				throw new Fail("ERR-PARAM", "缺少参数：" + k);
			}
			return v;
		}

		int num(String k) throws Fail {
			return toInt(need(k), k);
		}

		int page() throws Fail {
			return Math.max(1, toInt(opt("cur_page", "1"), "cur_page"));
		}

		/** Ids joined by commas; empty parts (a trailing comma) are ignored. */
		List<Integer> ids(String k) throws Fail {
			List<Integer> ids = new ArrayList<>();
			for (String s : opt(k, "").split(",")) {
				if (!s.trim().isEmpty()) {
					ids.add(toInt(s, k));
				}
			}
			if (ids.isEmpty()) {
				throw new Fail("ERR-PARAM", "缺少参数：" + k);
			}
			return ids;
		}
	}

	private final HttpServer http;
	private final Map<String, Api> apis = new HashMap<>();
	private final ObjectNode db;
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> upTokens = new HashSet<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Random random = new Random();

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("替身后台已启动：" + server.baseUrl() + "  (店铺账号 13800000000 / 密码 123456，Ctrl+C 退出)");
	}

	/** Starts a server on localhost with the seed state; port 0 picks a free port. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	/** The API base URL, ending in "/", e.g. "http://localhost:8088/". */
	public String baseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code get_code issued for this phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Customers place n more orders like the order oId (new ids), e.g. to fill more than one page. */
	public synchronized void placeOrders(int oId, int n) {
		for (ObjectNode o : list(db.get("orders"))) {
			for (int i = 0; o.path("oId").asInt() == oId && i < n; i++) {
				ObjectNode c = copy(o);
				c.put("oId", nextId("orders", "oId"));
				rows("orders").add(c);
			}
		}
	}

	/** Appends a row, given as a JSON object, to a collection of the state (e.g. to fill a list past one page). */
	public synchronized void add(String coll, String json) throws IOException {
		rows(coll).add(M.readTree(json));
	}

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
			db = (ObjectNode) M.readTree(in);
		}
		routes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void api(String path, Api api) {
		apis.put("appapi_v4/" + path, api);
	}

	private void routes() {
		// shop, session and account
		api("shop_common/login", this::login);
		api("shop_common/get_code", r -> {
			String tel = r.need("sTel");
			if (!tel.matches("1\\d{10}")) {
				throw new Fail("ERR-PARAM", "手机号格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			System.out.println("[短信] " + tel + " 的验证码：" + code);
			return null;
		});
		api("shop_common/check_shop_code", r -> {
			checkCode(r);
			return null;
		});
		api("shop_common/reset_new_passwd", r -> {
			ObjectNode s = shopByTel(r.need("sTel"));
			if (s == null) {
				throw new Fail("ERR-NOT-FOUND", "该手机号未注册");
			}
			checkCode(r);
			s.put("passwd", r.need("passwd").toLowerCase());
			s.put("uToken", "");
			codes.remove(r.need("sTel"));
			return null;
		});
		api("shop_common/register_shop", this::register);
		api("shop_common/get_order_num", r -> {
			ObjectNode s = shopByTel(r.need("sTel"));
			if (s == null) {
				throw new Fail("ERR-NOT-FOUND", "店铺不存在");
			}
			return obj("wait_send", String.valueOf(waitSend(s)));
		});
		api("shop_security/modify_shop_info", this::modifyShop);
		api("shop_security/sales_person_sign", r -> {
			((ArrayNode) r.shop.get("signs")).add(obj("sales_person", r.need("sales_person"),
					"flag", r.opt("flag", ""), "time", now()));
			return null;
		});
		api("shop_common/get_version", r -> {
			ObjectNode v = copy(db.get("version"));
			v.put("download_url", "http://" + r.host + "/" + txt(v, "download_url"));
			return v;
		});

		// customer orders
		api("shop_security/get_order_list", r -> {
			Set<Integer> status = digits(r.need("status"));
			Set<Integer> pay = r.p.containsKey("payment_type") ? digits(r.need("payment_type")) : null;
			List<ObjectNode> list = new ArrayList<>();
			for (ObjectNode o : newestFirst(mine("orders", r.shop), "oId")) {
				if (status.contains(o.path("status").asInt())
						&& (pay == null || pay.contains(o.path("payment_type").asInt()))) {
					list.add(o);
				}
			}
			return obj("wait_send", String.valueOf(waitSend(r.shop)), "list", page(list, r.page(), this::orderOut));
		});
		api("shop_security/get_order_info", r -> orderOut(find("orders", "oId", r.num("oId"), r.shop, "订单")));
		api("shop_security/shop_delivery_order", r -> {
			advance("orders", "oId", r, "2", 8, "订单状态已变更，不能发货").put("sendTime", now());
			return null;
		});
		api("shop_security/shop_cancel_order", r -> {
			String reason = r.need("refuse_reason");
			ObjectNode o = advance("orders", "oId", r, "28", 5, "订单已结束，不能取消");
			o.put("refuse_reason", reason);
			o.put("completeTime", now());
			return null;
		});

		// categories, products, templates
		api("shop_security/get_shop_product_category", r -> list(mine("categories", r.shop), this::categoryOut));
		api("shop_security/update_shop_product_category", r -> {
			String name = r.need("category_name");
			ObjectNode c;
			if (r.p.containsKey("category_id")) {
				c = find("categories", "category_id", r.num("category_id"), r.shop, "分类");
			} else {
				c = obj("category_id", nextId("categories", "category_id"), "sId", sid(r.shop));
				rows("categories").add(c);
			}
			c.put("category_name", name);
			c.put("category_des", r.opt("category_desc", ""));
			return categoryOut(c);
		});
		api("shop_security/delete_shop_product_category", r -> {
			for (ObjectNode c : findAll("categories", "category_id", r, r.shop, "分类")) {
				remove("categories", c);
				for (ObjectNode p : mine("products", r.shop)) {
					if (p.path("category_id").asInt() == c.path("category_id").asInt()) {
						remove("products", p);
					}
				}
			}
			return null;
		});
		api("shop_security/update_shop_product_category_sort", r -> {
			move("categories", "category_id", r, "分类");
			return null;
		});
		api("shop_security/get_shop_product_list", r -> {
			List<ObjectNode> list = new ArrayList<>();
			if (r.p.containsKey("product_name")) {
				for (ObjectNode p : mine("products", r.shop)) {
					if (txt(p, "product_name").contains(r.opt("product_name", ""))) {
						list.add(p);
					}
				}
				return obj("list", list(list, p -> productOut(p, r.host)));
			}
			int cid = find("categories", "category_id", r.num("category_id"), r.shop, "分类").path("category_id").asInt();
			for (ObjectNode p : mine("products", r.shop)) {
				if (p.path("category_id").asInt() == cid) {
					list.add(p);
				}
			}
			return obj("list", list(list, p -> productOut(p, r.host)));
		});
		api("shop_security/add_shop_product", r -> {
			find("categories", "category_id", r.num("category_id"), r.shop, "分类");
			ObjectNode p = obj("product_id", nextId("products", "product_id"), "sId", sid(r.shop),
					"least_for", "1", "made_in", "", "class", "", "fruit", "", "status", 1, "sales", 0, "image", "");
			setProduct(p, r);
			if (txt(p, "product_name").isEmpty() || txt(p, "unit_price").isEmpty()) {
				throw new Fail("ERR-PARAM", "商品名称和价格不能为空");
			}
			rows("products").add(p);
			return obj("result", productOut(p, r.host));
		});
		api("shop_security/update_shop_product", r -> {
			ObjectNode p = find("products", "product_id", r.num("product_id"), r.shop, "商品");
			setProduct(p, r);
			return productOut(p, r.host);
		});
		api("shop_security/update_shop_product_sort", r -> {
			move("products", "product_id", r, "商品");
			return null;
		});
		api("shop_security/del_shop_product", r -> {
			for (ObjectNode p : findAll("products", "product_id", r, r.shop, "商品")) {
				remove("products", p);
			}
			return null;
		});
		api("shop_security/get_product_template_list", r -> obj("list", list(list(db.get("templates")), t -> {
			ObjectNode o = productOut(t, r.host);
			o.put("status", "1");
			o.put("is_import", imported(r.shop, t) ? "1" : "0");
			return o;
		})));
		api("shop_security/import_product_template", r -> {
			List<ObjectNode> tpls = findAll("templates", "product_id", r, null, "模板商品");
			int cid = find("categories", "category_id", r.num("category_id"), r.shop, "分类").path("category_id").asInt();
			for (ObjectNode t : tpls) {
				ObjectNode p = copy(t);
				p.put("product_id", nextId("products", "product_id"));
				p.put("sId", sid(r.shop));
				p.put("category_id", cid);
				// the shop's own products separate number, unit and description by spaces
				p.put("product_unit", txt(t, "product_unit").replace('=', ' '));
				p.put("status", 1);
				p.put("sales", 0);
				rows("products").add(p);
				if (!imported(r.shop, t)) {
					((ArrayNode) r.shop.get("imported")).add(t.get("product_id"));
				}
			}
			return null;
		});
		api("shop_common/get_all_product_category_for_display", r -> db.get("fruitCategories"));
		api("customer_common/get_shop_product", r -> {
			List<ObjectNode> list = new ArrayList<>();
			for (ObjectNode p : list(db.get("products"))) {
				if (sid(p) == r.num("sId") && p.path("category_id").asInt() == r.num("cId") && p.path("status").asInt() == 1) {
					list.add(p);
				}
			}
			return obj("list", list(list, p -> productOut(p, r.host)));
		});

		// stock from dealers
		api("shop_security/get_dealer_product", r -> obj("list", list(list(db.get("dealerProducts")), d -> dealerProductOut(d, r.host))));
		api("shop_security/get_dealer_product_info", r ->
				obj("result", dealerProductOut(find("dealerProducts", "product_id", r.num("product_id"), null, "商品"), r.host)));
		api("shop_security/get_trans_amount", r -> obj("trans_amount", txt(db, "trans_amount")));
		api("shop_security/create_dealer_order", this::createDealerOrder);
		api("shop_security/get_dealer_order_list", r -> {
			Set<Integer> status = digits(r.need("status"));
			List<ObjectNode> list = new ArrayList<>();
			for (ObjectNode o : newestFirst(mine("dealerOrders", r.shop), "order_id")) {
				if (status.contains(o.path("status").asInt())) {
					list.add(o);
				}
			}
			return page(list, r.page(), this::dealerOrderOut);
		});
		api("shop_security/get_dealer_order_info", r -> dealerOrderOut(find("dealerOrders", "order_id", r.num("order_id"), r.shop, "订单")));
		api("shop_security/dealer_order_reveived", r -> {
			advance("dealerOrders", "order_id", r, "2", 3, "订单当前状态不能确认收货");
			return null;
		});
		api("shop_security/dealer_order_cancel", r -> {
			advance("dealerOrders", "order_id", r, "1", 5, "订单已处理，不能取消").put("refuse_reason", r.opt("refuse_reason", ""));
			return null;
		});

		// market purchase info
		api("shop_common/get_purchase_list", r -> obj("list", page(list(db.get("purchases")), r.page(),
				p -> obj("id", txt(p, "id"), "imageUrl", imageBase(r.host), "image_title", txt(p, "image_title")))));
		api("shop_common/get_purchase_info", r -> {
			ObjectNode p = copy(find("purchases", "id", r.num("id"), null, "采购信息"));
			p.put("imageUrl", imageBase(r.host));
			return obj("result", p);
		});

		// withdrawals and bookkeeping
		api("shop_common/get_bank_list", r -> db.get("banks"));
		api("shop_security/get_account_info", r -> {
			ObjectNode s = r.shop;
			BigDecimal[] b = balance(s);
			return obj("account_info", obj("flag", txt(s, "apply_passwd").isEmpty() ? 0 : 1, "has_apply", money(b[1]),
					"could_apply", txt(s, "could_apply"), "sId", txt(s, "sId"), "bank_name", txt(s, "bank_name"),
					"bank_area", txt(s, "bank_area"), "payee_name", txt(s, "payee_name"),
					"bank_account", txt(s, "bank_account"), "existing", money(b[0].subtract(b[1]))));
		});
		api("shop_security/modify_account_info", r -> {
			for (String k : new String[] {"bank_name", "bank_area", "payee_name", "bank_account"}) {
				if (r.opt(k, "").isEmpty()) {
					throw new Fail("ERR-PARAM", "请填写完整的银行账户信息");
				}
			}
			for (String k : new String[] {"bank_name", "bank_area", "payee_name", "bank_account"}) {
				r.shop.put(k, r.need(k));
			}
			return null;
		});
		api("shop_security/modify_apply_passwd", r -> {
			String old = r.p.get("old_apply_passwd"), cur = txt(r.shop, "apply_passwd");
			if (old != null && !cur.isEmpty() && !old.trim().equalsIgnoreCase(cur)) {
				throw new Fail("ERR-PASSWD", "原提现密码错误");
			}
			r.shop.put("apply_passwd", r.need("apply_passwd").toLowerCase());
			return null;
		});
		api("shop_security/add_shop_io_record", this::withdraw);
		api("shop_security/get_shop_io_record", r -> {
			ObjectNode s = r.shop;
			List<ObjectNode> recs = newestFirst(mine("ioRecords", s), "id");
			int incomes = 0;
			for (ObjectNode rec : recs) {
				incomes += rec.path("type").asInt() == 1 ? 1 : 0;
			}
			BigDecimal[] b = balance(s);
			BigDecimal could = new BigDecimal(txt(s, "could_apply"));
			BigDecimal held = b[0].subtract(b[1]).subtract(could);
			return obj("length", String.valueOf(recs.size()), "all_price", money(b[0]), "on_price", money(held),
					"get_price", money(b[0].subtract(held)), "order_num", String.valueOf(incomes), "could_price", money(could),
					"list", page(recs, r.page(), rec -> obj("type", txt(rec, "type"), "status", txt(rec, "status"),
							"code", txt(rec, "code"), "create_datetime", txt(rec, "create_datetime"), "amount", txt(rec, "amount"))));
		});
		api("shop_common/get_private_storage_token", r -> {
			String token = "up-" + UUID.randomUUID();
			upTokens.add(token);
			return obj("upToken", token);
		});
	}

	// ---- endpoints with more steps

	private JsonNode login(Req r) throws Fail {
		ObjectNode s = shopByTel(r.need("sTel"));
		if (s == null || !r.need("passwd").equalsIgnoreCase(txt(s, "passwd"))) {
			throw new Fail("ERR-LOGIN", "账号或密码错误");
		}
		s.put("uToken", UUID.randomUUID().toString().replace("-", ""));
		for (String k : new String[] {"app_version", "deviceToken", "channelId", "userId"}) {
			s.put(k, r.opt(k, ""));
		}
		ObjectNode o = obj("sId", txt(s, "sId"), "shopUrl", imageBase(r.host).replaceAll("/$", ""));
		for (String k : PROFILE) {
			o.put(k, txt(s, k));
		}
		return o;
	}

	private JsonNode register(Req r) throws Fail {
		String tel = r.need("sTel");
		if (shopByTel(tel) != null) {
			throw new Fail("ERR-EXISTS", "该手机号已注册");
		}
		checkCode(r);
		ObjectNode s = obj("sId", nextId("shops", "sId"), "sTel", tel, "passwd", r.need("passwd").toLowerCase(),
				"uToken", "", "shopName", r.need("shopName"), "push_radius", "1000", "push_flag", "1",
				"openTime", "08:00", "closeTime", "22:00", "startPrice", "0", "apply_passwd", "", "could_apply", "0.00",
				"imported", M.createArrayNode(), "signs", M.createArrayNode());
		for (String k : new String[] {"province", "city", "town", "address", "shopImage", "shopLicence",
				"bank_name", "bank_area", "payee_name", "bank_account"}) {
			s.put(k, r.opt(k, ""));
		}
		rows("shops").add(s);
		codes.remove(tel);
		System.out.println("[注册] 新店铺 " + tel + "（" + txt(s, "shopName") + "）");
		return null;
	}

	private JsonNode modifyShop(Req r) throws Fail {
		ObjectNode changes = M.createObjectNode();
		for (String[] k : SHOP_KEYS) {
			if (!r.p.containsKey(k[0])) {
				continue;
			}
			String v = r.opt(k[0], "");
			boolean ok = k[0].equals("start_price") || k[0].equals("push_radius") ? v.matches("\\d+")
					: k[0].endsWith("time") ? v.matches("\\d{1,2}:\\d{2}")
					: k[0].equals("push_flag") ? v.matches("[01]")
					: !k[0].equals("shopName") || !v.isEmpty();
			if (!ok) {
				throw new Fail("ERR-PARAM", "参数格式不正确：" + k[0]);
			}
			changes.put(k[1], k[0].startsWith("shop") && !k[0].equals("shopName") ? key(v) : v);
		}
		if (r.p.containsKey("passwd")) {
			changes.put("passwd", r.need("passwd").toLowerCase());
		}
		if (changes.size() == 0) {
			throw new Fail("ERR-PARAM", "没有要修改的内容");
		}
		r.shop.putAll(changes);
		return null;
	}

	private JsonNode createDealerOrder(Req r) throws Fail {
		JsonNode cart;
		try {
			cart = M.readTree(r.need("products"));
		} catch (IOException e) {
			throw new Fail("ERR-PARAM", "商品数据格式不正确");
		}
		ArrayNode items = M.createArrayNode();
		ObjectNode first = null;
		// an object keyed "0", "1", ...: iterating it gives its values
		for (JsonNode line : cart) {
			ObjectNode d = find("dealerProducts", "product_id", line.path("product_id").asInt(), null, "商品");
			int n = line.path("product_num").asInt();
			if (n <= 0) {
				throw new Fail("ERR-PARAM", "商品数量不正确");
			}
			first = first == null ? d : first;
			items.add(obj("product_id", d.get("product_id"), "product_name", txt(d, "product_name"), "product_num", n,
					"unit_price", txt(d, "unit_price"), "product_unit", txt(d, "product_unit")));
		}
		if (first == null) {
			throw new Fail("ERR-PARAM", "购物车为空");
		}
		ObjectNode s = r.shop;
		int id = nextId("dealerOrders", "order_id");
		rows("dealerOrders").add(obj("order_id", id, "did", first.get("did"), "dTel", txt(first, "dTel"), "sId", sid(s),
				"status", 1, "order_time", now(), "point_time", LocalDateTime.now().plusDays(1).format(TIME),
				"address", txt(s, "province") + txt(s, "city") + txt(s, "town") + txt(s, "address"),
				"payment_type", toInt(r.opt("payment_type", "3"), "payment_type"), "trans_amount", txt(db, "trans_amount"),
				"items", items));
		return IntNode.valueOf(id);
	}

	private JsonNode withdraw(Req r) throws Fail {
		ObjectNode s = r.shop;
		BigDecimal amount;
		try {
			amount = new BigDecimal(r.need("amount"));
		} catch (NumberFormatException e) {
			throw new Fail("ERR-PARAM", "金额格式不正确");
		}
		BigDecimal could = new BigDecimal(txt(s, "could_apply"));
		if (amount.compareTo(new BigDecimal(100)) < 0) {
			throw new Fail("ERR-AMOUNT", "金额不能小于100元");
		}
		if (amount.compareTo(could) > 0) {
			throw new Fail("ERR-AMOUNT", "可提现金额为" + money(could) + "元");
		}
		if (txt(s, "apply_passwd").isEmpty()) {
			throw new Fail("ERR-PASSWD", "请先设置提现密码");
		}
		if (!r.need("apply_passwd").equalsIgnoreCase(txt(s, "apply_passwd"))) {
			throw new Fail("ERR-PASSWD", "提现密码错误");
		}
		if (txt(s, "bank_account").isEmpty()) {
			throw new Fail("ERR-PARAM", "请先设置银行账户");
		}
		s.put("could_apply", money(could.subtract(amount)));
		rows("ioRecords").add(obj("id", nextId("ioRecords", "id"), "sId", sid(s), "type", 2, "status", 1,
				"code", txt(s, "bank_account"), "amount", money(amount), "create_datetime", now()));
		return null;
	}

	// ---- rules and replies shared by several paths

	private void checkCode(Req r) throws Fail {
		if (!r.need("code").equals(codes.get(r.need("sTel")))) {
			throw new Fail("ERR-CODE", "验证码错误");
		}
	}

	/** New orders waiting to be delivered: status 2, paid online or cash on delivery. */
	private int waitSend(ObjectNode shop) {
		int n = 0;
		for (ObjectNode o : mine("orders", shop)) {
			n += o.path("status").asInt() == 2 && o.path("payment_type").asInt() != 0 ? 1 : 0;
		}
		return n;
	}

	/** {income, withdrawn}: the sums of the shop's income records and of its not-failed withdrawals. */
	private BigDecimal[] balance(ObjectNode shop) {
		BigDecimal[] b = {BigDecimal.ZERO, BigDecimal.ZERO};
		for (ObjectNode rec : mine("ioRecords", shop)) {
			int type = rec.path("type").asInt(), status = rec.path("status").asInt();
			if (type == 1 || status != 4 && status != 5) {
				b[type == 1 ? 0 : 1] = b[type == 1 ? 0 : 1].add(new BigDecimal(txt(rec, "amount")));
			}
		}
		return b;
	}

	private boolean imported(ObjectNode shop, JsonNode tpl) {
		for (JsonNode id : shop.get("imported")) {
			if (id.asInt() == tpl.path("product_id").asInt()) {
				return true;
			}
		}
		return false;
	}

	/** Sets the product fields the request holds (add and partial update). */
	private void setProduct(ObjectNode p, Req r) throws Fail {
		for (String k : new String[] {"product_name", "description", "product_unit"}) {
			if (r.p.containsKey(k)) {
				p.put(k, r.opt(k, ""));
			}
		}
		if (r.p.containsKey("unit_price")) {
			try {
				BigDecimal price = new BigDecimal(r.need("unit_price"));
				if (price.signum() < 0) {
					throw new NumberFormatException();
				}
				p.put("unit_price", money(price));
			} catch (NumberFormatException e) {
				throw new Fail("ERR-PARAM", "商品价格格式不正确");
			}
		}
		if (r.p.containsKey("category_id")) {
			p.put("category_id", find("categories", "category_id", r.num("category_id"), r.shop, "分类").get("category_id"));
		}
		if (r.p.containsKey("status")) {
			if (!r.need("status").matches("[01]")) {
				throw new Fail("ERR-PARAM", "商品状态不正确");
			}
			p.put("status", r.num("status"));
		}
		if (r.p.containsKey("image1")) {
			p.put("image", key(r.opt("image1", "")));
		}
	}

	/** Moves the shop's order (id in param idKey) from one of the allowed statuses (digits) to the status to. */
	private ObjectNode advance(String coll, String idKey, Req r, String allowed, int to, String refusal) throws Fail {
		ObjectNode o = find(coll, idKey, r.num(idKey), r.shop, "订单");
		if (!digits(allowed).contains(o.path("status").asInt())) {
			throw new Fail("ERR-STATE", refusal);
		}
		o.put("status", to);
		return o;
	}

	/** Moves item id1 into the slot of id2, shifting the ones between (the app's drag and drop). */
	private void move(String coll, String idKey, Req r, String what) throws Fail {
		ObjectNode from = find(coll, idKey, r.num(idKey.replace("_id", "_id1")), r.shop, what);
		ObjectNode to = find(coll, idKey, r.num(idKey.replace("_id", "_id2")), r.shop, what);
		ArrayNode a = rows(coll);
		int target = indexOf(a, to);
		a.remove(indexOf(a, from));
		a.insert(target, from);
	}

	private ObjectNode categoryOut(JsonNode c) {
		int goods = 0, sales = 0;
		for (ObjectNode p : list(db.get("products"))) {
			if (p.path("category_id").asInt() == c.path("category_id").asInt()) {
				goods++;
				sales += p.path("sales").asInt();
			}
		}
		return obj("category_id", txt(c, "category_id"), "category_name", txt(c, "category_name"),
				"category_des", txt(c, "category_des"), "goods", goods, "sales", sales);
	}

	private ObjectNode productOut(JsonNode p, String host) {
		ObjectNode o = obj("product_id", txt(p, "product_id"), "product_name", txt(p, "product_name"),
				"image1", imageUrl(host, txt(p, "image")), "made_in", txt(p, "made_in"), "description", txt(p, "description"),
				"product_unit", txt(p, "product_unit"), "unit_price", txt(p, "unit_price"), "least_for", txt(p, "least_for"),
				"class", txt(p, "class"), "fruit", txt(p, "fruit"), "status", txt(p, "status"), "sales", p.path("sales").asInt());
		if (p.has("category_id")) {
			o.put("category_id", txt(p, "category_id"));
		}
		return o;
	}

	private ObjectNode dealerProductOut(JsonNode d, String host) {
		return obj("product_id", txt(d, "product_id"), "product_name", txt(d, "product_name"),
				"product_unit", txt(d, "product_unit"), "unit_price", txt(d, "unit_price"),
				"image", imageUrl(host, txt(d, "image")), "description", txt(d, "description"));
	}

	/** Order lines with their totals; total[0] receives the sum. */
	private ArrayNode itemsOut(JsonNode order, BigDecimal[] total) {
		ArrayNode items = M.createArrayNode();
		total[0] = BigDecimal.ZERO;
		for (JsonNode it : order.get("items")) {
			BigDecimal line = new BigDecimal(txt(it, "unit_price")).multiply(new BigDecimal(it.path("product_num").asInt()));
			total[0] = total[0].add(line);
			items.add(obj("product_id", txt(it, "product_id"), "product_name", txt(it, "product_name"),
					"product_num", txt(it, "product_num"), "unit_price", txt(it, "unit_price"),
					"product_unit", txt(it, "product_unit"), "total_price", money(line)));
		}
		return items;
	}

	private ObjectNode orderOut(JsonNode o) {
		BigDecimal[] total = new BigDecimal[1];
		ArrayNode items = itemsOut(o, total);
		String label = new String[] {"", "", "新订单", "已完成", "用户取消", "商家取消", "已评价", "", "配送中"}[o.path("status").asInt()];
		return obj("oId", txt(o, "oId"), "cTel", txt(o, "cTel"), "status", txt(o, "status"), "orderTime", txt(o, "orderTime"),
				"expressStart", txt(o, "expressStart"), "completeTime", txt(o, "completeTime"), "sendTime", txt(o, "sendTime"),
				"address", txt(o, "address"), "remark", txt(o, "remark"), "distance", o.path("distance").asDouble(),
				"payment_type", txt(o, "payment_type"), "amount_total", money(total[0]),
				"customer_judge", txt(o, "customer_judge"), "order_status", label, "truename", txt(o, "truename"),
				"refuse_reason", txt(o, "refuse_reason"), "product_list", items);
	}

	private ObjectNode dealerOrderOut(JsonNode o) {
		BigDecimal[] total = new BigDecimal[1];
		ArrayNode items = itemsOut(o, total);
		ObjectNode shop = null;
		for (ObjectNode s : list(db.get("shops"))) {
			shop = sid(s) == sid(o) ? s : shop;
		}
		return obj("order_id", txt(o, "order_id"), "did", o.path("did").asInt(), "dTel", txt(o, "dTel"), "sid", sid(o),
				"sTel", txt(shop, "sTel"), "status", txt(o, "status"), "order_time", txt(o, "order_time"),
				"point_time", txt(o, "point_time"), "address", txt(o, "address"),
				"amount_total", money(total[0].add(new BigDecimal(txt(o, "trans_amount")))),
				"payment_type", o.path("payment_type").asInt(), "refuse_reason", txt(o, "refuse_reason"), "product_list", items);
	}

	// ---- state access

	private ArrayNode rows(String coll) {
		return (ArrayNode) db.get(coll);
	}

	private static List<ObjectNode> list(JsonNode array) {
		List<ObjectNode> l = new ArrayList<>();
		for (JsonNode n : array) {
			l.add((ObjectNode) n);
		}
		return l;
	}

	private List<ObjectNode> mine(String coll, ObjectNode shop) {
		List<ObjectNode> l = new ArrayList<>();
		for (ObjectNode n : list(db.get(coll))) {
			if (sid(n) == sid(shop)) {
				l.add(n);
			}
		}
		return l;
	}

	private static List<ObjectNode> newestFirst(List<ObjectNode> l, String idKey) {
		l.sort(Comparator.comparingInt((ObjectNode n) -> n.path(idKey).asInt()).reversed());
		return l;
	}

	/** The item with this id (of this shop, unless shop is null), else an error naming what. */
	private ObjectNode find(String coll, String idKey, int id, ObjectNode shop, String what) throws Fail {
		for (ObjectNode n : list(db.get(coll))) {
			if (n.path(idKey).asInt() == id && (shop == null || sid(n) == sid(shop))) {
				return n;
			}
		}
		throw new Fail("ERR-NOT-FOUND", what + "不存在");
	}

	/** The items whose ids param idKey lists; all must exist (and be the shop's, unless shop is null). */
	private List<ObjectNode> findAll(String coll, String idKey, Req r, ObjectNode shop, String what) throws Fail {
		List<ObjectNode> l = new ArrayList<>();
		for (int id : r.ids(idKey)) {
			l.add(find(coll, idKey, id, shop, what));
		}
		return l;
	}

	private ObjectNode shopByTel(String tel) {
		for (ObjectNode s : list(db.get("shops"))) {
			if (txt(s, "sTel").equals(tel)) {
				return s;
			}
		}
		return null;
	}

	private ObjectNode session(Map<String, String> p) throws Fail {
		ObjectNode s = shopByTel(p.get("sTel"));
		String token = p.get("uToken");
		if (s == null || token == null || token.isEmpty() || !token.equals(txt(s, "uToken"))) {
			throw new Fail("ERR-SHOP-0050", "登录已失效，请重新登录");
		}
		return s;
	}

	private int nextId(String coll, String idKey) {
		int max = 0;
		for (JsonNode n : db.get(coll)) {
			max = Math.max(max, n.path(idKey).asInt());
		}
		return max + 1;
	}

	private void remove(String coll, ObjectNode n) {
		rows(coll).remove(indexOf(rows(coll), n));
	}

	private static int indexOf(ArrayNode a, JsonNode n) {
		for (int i = 0; i < a.size(); i++) {
			if (a.get(i) == n) {
				return i;
			}
		}
		return -1;
	}

	// ---- small helpers

	private static int sid(JsonNode n) {
		return n.path("sId").asInt();
	}

	private static String txt(JsonNode n, String k) {
		return n.path(k).asText();
	}

	private static int toInt(String v, String k) throws Fail {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail("ERR-PARAM", "参数格式不正确：" + k);
		}
	}

	/** A status tab sent as digits, e.g. 3456 for the statuses 3, 4, 5 and 6. */
	private static Set<Integer> digits(String v) throws Fail {
		Set<Integer> set = new HashSet<>();
		for (char c : String.valueOf(toInt(v, "status")).toCharArray()) {
			set.add(c - '0');
		}
		return set;
	}

	private static String money(BigDecimal d) {
		return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String imageBase(String host) {
		return "http://" + host + "/images/";
	}

	private static String imageUrl(String host, String key) {
		return key.isEmpty() ? "" : imageBase(host) + key;
	}

	/** The storage key of an image: an absolute URL sent back is cut to its last part. */
	private static String key(String v) {
		return v.substring(v.lastIndexOf('/') + 1);
	}

	private static ObjectNode copy(JsonNode n) {
		ObjectNode o = M.createObjectNode();
		o.putAll((ObjectNode) n);
		return o;
	}

	/** An object from key/value pairs; Integer, Double and Boolean values become JSON numbers/booleans. */
	private static ObjectNode obj(Object... kv) {
		ObjectNode o = M.createObjectNode();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonNode) {
				o.put(k, (JsonNode) v);
			} else if (v instanceof Integer) {
				o.put(k, (Integer) v);
			} else if (v instanceof Double) {
				o.put(k, (Double) v);
			} else if (v instanceof Boolean) {
				o.put(k, (Boolean) v);
			} else {
				o.put(k, (String) v);
			}
		}
		return o;
	}

	private static ArrayNode list(List<ObjectNode> items, Function<JsonNode, JsonNode> out) {
		ArrayNode a = M.createArrayNode();
		for (ObjectNode n : items) {
			a.add(out.apply(n));
		}
		return a;
	}

	/** Page (from 1) of PAGE_SIZE items. */
	private static ArrayNode page(List<ObjectNode> items, int page, Function<JsonNode, JsonNode> out) {
		int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
		return list(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)), out);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "localhost:" + http.getAddress().getPort() : host;
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				if (path.startsWith("images/")) {
					image(ex, path.substring("images/".length()));
				} else if (path.equals("1.html")) {
					send(ex, 200, "text/html; charset=utf-8", RULES.getBytes(UTF_8));
				} else if (path.equals("upload")) {
					upload(ex, body);
				} else {
					api(ex, path, body, host);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, JSON, obj("error", String.valueOf(e)).toString().getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String path, byte[] body, String host) throws IOException {
		Api api = apis.get(path);
		if (api == null || !"POST".equals(ex.getRequestMethod())) {
			send(ex, 404, JSON, obj("error", "没有这个接口：" + path).toString().getBytes(UTF_8));
			return;
		}
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(body, UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
			}
		}
		ObjectNode reply;
		try {
			ObjectNode shop = path.startsWith("appapi_v4/shop_security/") ? session(p) : null;
			reply = obj("error_flag", 0, "result_code", "SUCCESS", "result_msg", "操作成功");
			reply.put("data", api.call(new Req(p, shop, host)));
		} catch (Fail f) {
			reply = obj("error_flag", 1, "result_code", f.code, "result_msg", f.getMessage());
			reply.putNull("data");
		}
		System.out.println(path + " -> " + txt(reply, "result_code"));
		send(ex, 200, JSON, M.writeValueAsBytes(reply));
	}

	/** Qiniu-style form upload: multipart fields token, key and file. */
	private void upload(HttpExchange ex, byte[] body) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		if (type.contains("boundary=")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
				if (name.find()) {
					byte[] value = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
					if (name.group(1).equals("file")) {
						file = value;
					} else {
						fields.put(name.group(1), new String(value, UTF_8));
					}
				}
			}
		}
		String key = fields.get("key");
		// Tokens stay valid for the life of the server and never expire. A real Qiniu upload token
		// carries a deadline in its signed policy.
		if (!upTokens.contains(fields.get("token"))) {
			send(ex, 401, JSON, obj("error", "上传凭证无效").toString().getBytes(UTF_8));
		} else if (key == null || key.isEmpty() || file == null) {
			send(ex, 400, JSON, obj("error", "缺少key或file").toString().getBytes(UTF_8));
		} else {
			images.put(key, file);
			System.out.println("[上传] " + key + " (" + file.length + " 字节)");
			// The success body holds only key. Qiniu's default form-upload reply also carries the
			// file's hash.
			send(ex, 200, JSON, obj("key", key).toString().getBytes(UTF_8));
		}
	}

	/** A stored image, or for a seeded key (seed_*) a small solid PNG computed from the key. */
	private void image(HttpExchange ex, String key) throws IOException {
		byte[] b = images.get(key);
		if (b == null && key.startsWith("seed_")) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 64 * 64; i++) {
				img.setRGB(i % 64, i / 64, key.hashCode() | 0x808080);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
		}
		if (b == null) {
			send(ex, 404, "text/plain; charset=utf-8", ("没有这张图片：" + key).getBytes(UTF_8));
		} else {
			send(ex, 200, b.length > 0 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}
}
