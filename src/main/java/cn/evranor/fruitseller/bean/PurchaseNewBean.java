/*
 * Parses product items from a JSON response with the Jackson tree API and holds each item's fields
 * as strings. Both parsers read the top-level data node and then use a nested node when one is
 * present. number is never set by parsing; it stays null until setNumber is called.
 */
package cn.evranor.fruitseller.bean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 经销商的进货商品
 */
public class PurchaseNewBean {

	private String product_id;
	private String product_name;
	private String product_unit;// 规格
	private String unit_price;// 单价
	private String image;// 图片地址
	private String description;
	private String number;// 购物车中的数量，不从服务器读取

	private static PurchaseNewBean parse(JsonNode node) {
		PurchaseNewBean bean = new PurchaseNewBean();
		// path never returns null, so a missing field does not throw here.
		bean.product_id = node.path("product_id").asText();
		bean.product_name = node.path("product_name").asText();
		bean.product_unit = node.path("product_unit").asText();
		bean.unit_price = node.path("unit_price").asText();
		bean.image = node.path("image").asText();
		bean.description = node.path("description").asText();
		return bean;
	}

	/**
	 * 商品列表：data.list，没有时为data本身
	 */
	public static List<PurchaseNewBean> parsePurchaseNewList(InputStream in) throws Exception {
		JsonNode data = new ObjectMapper().readTree(in).path("data");
		// Example: data holding a list array with two items yields two beans; data that is itself
		// an array of two also yields two, because data is then iterated directly.
		if (data.path("list").isArray()) {
			data = data.path("list");
		}
		List<PurchaseNewBean> list = new ArrayList<PurchaseNewBean>();
		Iterator<JsonNode> elements = data.getElements();
		while (elements.hasNext()) {
			list.add(parse(elements.next()));
		}
		return list;
	}

	/**
	 * 商品详情：data.result，没有时为data本身
	 */
	public static PurchaseNewBean parsePurchaseBean(InputStream in) throws Exception {
		JsonNode data = new ObjectMapper().readTree(in).path("data");
		// has only checks whether the key exists, so a result field, when present, is used instead
		// of data itself.
		return parse(data.has("result") ? data.path("result") : data);
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_unit() {
		return product_unit;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
