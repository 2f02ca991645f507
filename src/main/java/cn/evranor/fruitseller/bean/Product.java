/*
 * Product entity carrying catalogue fields (name, unit, price, origin, images, category, status,
 * sales) and order-line fields (product_num, total_price) that the order and list parsers fill.
 * parseProduct reads one product from the object at data.result of a JSON response and closes the
 * stream afterwards. Numeric fields arrive as JSON strings and are converted with Integer.valueOf
 * or Double.valueOf; any failure is logged and the partly filled Product is returned rather than
 * thrown.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 商品实体类
 *
 */
public class Product extends Entity {
	/**
	 * Log tag: the fully qualified class name, passed to TLog.log with each parse or close error.
	 */
	static String TAG = Product.class.getName();
	
	//名称
	private String product_name;
	//商品分类ID
	private int product_category_id;
	//详细描述
	private String description;
	//货物单位
	private String product_unit;
	//单价
	private double unit_price;

	//购买商品数量（要购买的商品数量）
	private int product_num;
	//购买商品所需付款总价格
	private double total_price;

	//起批量
	private int least_for;
	
	//商品图片1
	private String image1;
	//商品图片2
	private String image2;
	
	//产地
	private String made_in;

	//类型
	private String className;
	//类型
	private String fruit;
	
	/**
	 * No parser shown here fills sort_id; it changes only through setSort_id.
	 */
	private int sort_id;
	//状态
	private int status;
	//是否进口
	private int is_import;
	//销量
	private int sales;
	
	public int getProduct_num() {
		return product_num;
	}

	public void setProduct_num(int product_num) {
		this.product_num = product_num;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public int getProduct_category_id() {
		return product_category_id;
	}

	public void setProduct_category_id(int product_category_id) {
		this.product_category_id = product_category_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProduct_unit() {
		return product_unit;
	}

	public void setProduct_unit(String product_unit) {
		this.product_unit = product_unit;
	}

	public double getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(double unit_price) {
		this.unit_price = unit_price;
	}

	public int getLeast_for() {
		return least_for;
	}

	public void setLeast_for(int least_for) {
		this.least_for = least_for;
	}

	public String getMade_in() {
		return made_in;
	}

	public void setMade_in(String made_in) {
		this.made_in = made_in;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public int getSort_id() {
		return sort_id;
	}

	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFruit() {
		return fruit;
	}

	public void setFruit(String fruit) {
		this.fruit = fruit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIs_import() {
		return is_import;
	}

	public void setIs_import(int is_import) {
		this.is_import = is_import;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	/**
	 * 解析商品对象
	 * @param in
	 * @return
	 */
	public static Product parseProduct(InputStream in) {
		Product product = new Product();
		ObjectMapper mapper = new ObjectMapper();
		JsonNode node;
		try {
			// data.result must be a single JSON object; if it is missing, every path below yields
			// a missing node and the first Integer.valueOf throws, leaving the Product with only
			// default values.
			node = mapper.readTree(in).path("data").path("result");
			product.setId(Integer.valueOf(node.path("product_id").getTextValue()));
			product.setProduct_name(node.path("product_name").getTextValue());
			product.setDescription(node.path("description").getTextValue());
			product.setProduct_unit(node.path("product_unit").getTextValue());
			product.setUnit_price(Double.valueOf(node.path("unit_price").getTextValue()));
			// least_for is read from text like the other counts, so a numeric JSON value here
			// throws rather than converts.
			product.setLeast_for(Integer.valueOf(node.path("least_for").getTextValue()));
			product.setImage1(node.path("image1").getTextValue());
			product.setMade_in(node.path("made_in").getTextValue());
			// The JSON key class is stored in className, since class cannot be a Java field name.
			product.setClassName(node.path("class").getTextValue());
			product.setFruit(node.path("fruit").getTextValue());
			product.setStatus(Integer.valueOf(node.path("status").getTextValue()));
			product.setSales(Integer.valueOf(node.path("sales").getTextValue()));
			// category_id is required here, unlike ProductList.parsePurchaseList, which skips it
			// when empty; a missing value ends parsing at this last step, after all other fields
			// are set.
			product.setProduct_category_id(Integer.valueOf(node.path("category_id").getTextValue()));
		} catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					// The stream is closed even after a parse failure, so callers cannot read from
					// it again.
					in.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return product;
	}
}
