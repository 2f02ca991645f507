/*
 * Parses a product listing from data.list of a JSON response into Product objects held in an
 * ArrayList, for use wherever a ListEntity<Product> is expected. Each element becomes one Product
 * in input order; an exception is logged and stops the loop, returning the products already added,
 * and the stream is closed in a finally block.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 商品列表实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class ProductList extends Entity implements ListEntity<Product> {
	static String TAG = ProductList.class.getName();
	private ArrayList<Product> list = new ArrayList<Product>();

	public ArrayList<Product> getList() {
		return list;
	}

	public void setList(ArrayList<Product> list) {
		this.list = list;
	}

	/**
	 * 解析商品列表
	 * @param in
	 * @return
	 */
	public static ProductList parsePurchaseList(InputStream in) {
		Product productTpl = null;
		ProductList productTplList = new ProductList();
		ObjectMapper mapper = new ObjectMapper();

		try {
			Iterator<JsonNode> jsonNodeList = mapper.readTree(in).path("data").path("list").getElements();
			while(jsonNodeList.hasNext()) {
				JsonNode childNode = jsonNodeList.next();
				productTpl = new Product();
				productTpl.setId(Integer.valueOf(childNode.path("product_id").getTextValue()));
				productTpl.setProduct_name(childNode.path("product_name").getTextValue());
				productTpl.setImage1(childNode.path("image1").getTextValue());
				productTpl.setMade_in(childNode.path("made_in").getTextValue());
				productTpl.setDescription(childNode.path("description").getTextValue());
				productTpl.setProduct_unit(childNode.path("product_unit").getTextValue());
				productTpl.setUnit_price(Double.valueOf(childNode.path("unit_price").getTextValue()));
				productTpl.setLeast_for(Integer.valueOf(childNode.path("least_for").getTextValue()));
				productTpl.setClassName(childNode.path("class").getTextValue());
				productTpl.setFruit(childNode.path("fruit").getTextValue());
				productTpl.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
				// is_import uses asInt, which converts either a number or numeric text and falls
				// back to 0, while sales uses getIntValue, which gives 0 for anything but a JSON
				// number.
				productTpl.setIs_import(childNode.path("is_import").asInt());
				productTpl.setSales(childNode.path("sales").getIntValue());
				// category_id is optional: when StringUtils.isEmpty reports the text empty, the
				// field keeps its int default of 0 instead of Integer.valueOf being called.
				if(!StringUtils.isEmpty(childNode.path("category_id").getTextValue())) {
					productTpl.setProduct_category_id(Integer.valueOf(childNode.path("category_id").getTextValue()));
				}
				productTplList.getList().add(productTpl);
			}
		} catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return productTplList;
	}
}
