/*
 * Parses product-category JSON, an array under data, into a list of ProductCategory objects, in a
 * full form with description and goods and sales counts and in a simple form with only id and
 * name. Both methods catch nothing, so any parse or conversion error reaches the caller after the
 * stream has been closed in the finally block.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 商品分类列表实体类
 * 
 * 
 */
public class ProductCategoryList {
	static String TAG = ProductCategoryList.class.getName();
	// 商品分类列表
	private ArrayList<ProductCategory> list = new ArrayList<ProductCategory>();

	public ArrayList<ProductCategory> getList() {
		return list;
	}

	public void setList(ArrayList<ProductCategory> list) {
		this.list = list;
	}

	/**
	 * 解析商品分类列表
	 * 
	 * @param inputStream
	 * @return
	 * @throws JsonProcessingException 
	 * @throws IOException 
	 */
	public static ProductCategoryList parseProductCategoryList(InputStream inputStream)
			throws JsonProcessingException, IOException {
		ProductCategory productCategory;
		ProductCategoryList productCategoryList = new ProductCategoryList();
		ObjectMapper mapper = new ObjectMapper();

		try {
			// A missing data key gives an empty iterator, and hence an empty list rather than an
			// error.
			Iterator<JsonNode> jsonNodeList = mapper.readTree(inputStream).path("data").getElements();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
				productCategory = new ProductCategory();
				// category_id and category_name come as strings, while goods and sales are read as
				// JSON numbers; getIntValue returns 0 when those are missing or textual, so the
				// counts default to 0 without an error.
				productCategory.setId(Integer.valueOf(childNode.path("category_id").getTextValue()));
				productCategory.setCategoryName(childNode.path("category_name").getTextValue());
				productCategory.setCategoryDes(childNode.path("category_des").getTextValue());
				productCategory.setGoodsNum(Integer.valueOf(childNode.path("goods").getIntValue()));
				productCategory.setOrderNum(Integer.valueOf(childNode.path("sales").getIntValue()));
				productCategoryList.getList().add(productCategory);
			}
		} finally {
			if (inputStream != null) {
				try {
					// Closing runs before any exception from the try block reaches the caller; a
					// failure to close is only logged.
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return productCategoryList;
	}

	/**
	 * 解析商品简单分类列表
	 * 
	 * @param inputStream
	 * @return
	 * @throws JsonProcessingException
	 * @throws IOException
	 */
	public static ProductCategoryList parseSimpleProductCategoryList(InputStream inputStream)
			throws JsonProcessingException, IOException {
		ProductCategory productCategory;
		ProductCategoryList productCategoryList = new ProductCategoryList();
		ObjectMapper mapper = new ObjectMapper();
		try {
			Iterator<JsonNode> jsonNodeList = mapper.readTree(inputStream).path("data").getElements();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
				productCategory = new ProductCategory();
				// Only id and name are set here; description and the goods and sales counts are
				// left unset on each ProductCategory.
				productCategory.setId(Integer.valueOf(childNode.path("category_id").getTextValue()));
				productCategory.setCategoryName(childNode.path("category_name").getTextValue());
				productCategoryList.getList().add(productCategory);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return productCategoryList;
	}
}
