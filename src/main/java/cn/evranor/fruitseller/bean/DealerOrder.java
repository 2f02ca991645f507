/*
 * Data holder for an order placed with a dealer: ids and phone numbers for both sides, status,
 * times, address, total, payment type and the ordered products. It gets id and result from Entity
 * and is Serializable through it, so Product must also be Serializable for an instance to be
 * written.
 */
package cn.evranor.fruitseller.bean;

import java.util.ArrayList;

/**
 * 向经销商下的进货订单
 */
public class DealerOrder extends Entity {

	private int dId;
	private String dTel;// 经销商电话
	private int sId;
	private String sTel;
	private int status;
	private String order_time;
	private String point_time;// 预约时间
	private String address;
	private double amount_total;
	private int payment_type;
	/**
	 * Starts as an empty list, so callers can add products without a null check; with no setter,
	 * items are added through the returned list.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();

	public void setdId(int dId) {
		this.dId = dId;
	}

	public String getdTel() {
		return dTel;
	}

	public void setdTel(String dTel) {
		this.dTel = dTel;
	}

	public void setsId(int sId) {
		this.sId = sId;
	}

	public String getsTel() {
		return sTel;
	}

	public void setsTel(String sTel) {
		this.sTel = sTel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getPoint_time() {
		return point_time;
	}

	public void setPoint_time(String point_time) {
		this.point_time = point_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getAmount_total() {
		return amount_total;
	}

	public void setAmount_total(double amount_total) {
		this.amount_total = amount_total;
	}

	public void setPayment_type(int payment_type) {
		this.payment_type = payment_type;
	}

	public ArrayList<Product> getProductList() {
		return productList;
	}
}
