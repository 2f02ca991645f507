/*
 * Entity for a shop's own product category with a name, a description and two int counters, goods
 * count and sales count, both 0 until set.
 */
package cn.evranor.fruitseller.bean;

/**
 * 店铺的商品分类
 */
public class ProductCategory extends Entity {

	private String categoryName;
	private String categoryDes;
	private int goodsNum;// 商品数
	private int orderNum;// 销量

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDes() {
		return categoryDes;
	}

	public void setCategoryDes(String categoryDes) {
		this.categoryDes = categoryDes;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
}
