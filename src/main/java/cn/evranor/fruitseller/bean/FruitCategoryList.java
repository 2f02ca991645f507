/*
 * Parses a two-level category JSON into a map from each parent category name to the list of its
 * child categories, each child having an id and a name.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class FruitCategoryList extends Entity {

	private static final String TAG = FruitCategoryList.class.getName();

	private HashMap<String, ArrayList<FruitCategory>> fruitMap = new HashMap<String, ArrayList<FruitCategory>>();

	public HashMap<String, ArrayList<FruitCategory>> getFruitMap() {
		return fruitMap;
	}

	public void setFruitMap(HashMap<String, ArrayList<FruitCategory>> fruitMap) {
		this.fruitMap = fruitMap;
	}

	/**
	 * 解析分类列表
	 */
	public static FruitCategoryList parseFruitCategory(InputStream inputStream) {
		FruitCategoryList fruitClass = new FruitCategoryList();
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode rootNode = mapper.readTree(inputStream);
			JsonNode dataNode = rootNode.path("data");
			Iterator<JsonNode> entities = dataNode.getElements();
			// The map is built locally and set only at the end, so any failure discards every
			// category. The caller then receives the initial empty map, never a partial one.
			HashMap<String, ArrayList<FruitCategory>> fruitMap = new HashMap<String, ArrayList<FruitCategory>>();
			while (entities.hasNext()) {
				JsonNode parentNode = entities.next();
				String parentName = parentNode.path("product_category_name")
						.getTextValue();
				Iterator<JsonNode> childNodeList = parentNode.path("child_list")
						.getElements();
				ArrayList<FruitCategory> childList = new ArrayList<FruitCategory>();
				while (childNodeList.hasNext()) {
					FruitCategory childClass = new FruitCategory();
					JsonNode childNode = childNodeList.next();
					// product_category_id must be a JSON string of digits; a numeric or missing id
					// makes Integer.valueOf throw and aborts the whole parse.
					childClass.setId(Integer.valueOf(childNode.path(
							"product_category_id").getTextValue()));
					childClass.setName(childNode
							.path("product_category_name").getTextValue());
					childList.add(childClass);
				}
				// Keyed by parent name, so a repeated name replaces the earlier children. The
				// HashMap also loses the response order.
				fruitMap.put(parentName, childList);
			}
			fruitClass.setFruitMap(fruitMap);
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
		return fruitClass;
	}
}
