/*
 * Parses product templates from data.list of a JSON response and groups them into rows of two,
 * each row an inner ArrayList of Product. parsePurchaseList fills only display fields (id, name,
 * image, origin, description, unit, price, class, fruit) and closes the stream in a finally block;
 * an exception is logged and the rows built so far are returned.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 商品模板列表实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class ProductTplList extends Entity {
	final static String TAG = ProductTplList.class.getName();
	private ArrayList<ArrayList<Product>> list = new ArrayList<ArrayList<Product>>();

	public ArrayList<ArrayList<Product>> getList() {
		return list;
	}

	/**
	 * 解析商品模板列表
	 * @param in
	 * @return
	 */
	public static ProductTplList parsePurchaseList(InputStream in) {
		Product productTpl = null;
		ProductTplList productTplList = new ProductTplList();
		ObjectMapper mapper = new ObjectMapper();

		try {
			Iterator<JsonNode> jsonNodeList = mapper.readTree(in).path("data").path("list").getElements();
			ArrayList<Product> lineList = new ArrayList<Product>();
			// idx is the 1-based position of the current element; an even idx closes a full row.
			int idx = 1;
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
				productTpl.setClassName(childNode.path("class").getTextValue());
				productTpl.setFruit(childNode.path("fruit").getTextValue());

				lineList.add(productTpl);
				//每两个为一行
				if(idx % 2 == 0) {
					productTplList.list.add(lineList);
					lineList = new ArrayList<Product>();
				}
				// After the last element, an odd idx means a half-filled row remains, so it is
				// added too; for five elements the rows hold items 1–2, 3–4 and then 5 alone.
				if(!jsonNodeList.hasNext() && idx % 2 != 0) {
					productTplList.list.add(lineList);
				}
				idx ++;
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
