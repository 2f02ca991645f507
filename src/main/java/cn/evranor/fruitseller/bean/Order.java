/*
 * Data holder for a customer order. It holds contact and address details, several times kept as
 * strings, payment and amount values, the customer rating and the ordered products, on top of the
 * id and result from Entity. Values are stored as received; nothing here converts or checks them.
 */
package cn.evranor.fruitseller.bean;

import java.util.ArrayList;

/**
 * 顾客订单
 */
public class Order extends Entity {

	private String cTel;// 顾客电话
	private int status;
	private String orderTime;// 下单时间
	private String expressStart;// 预约送货时间
	private String completeTime;
	/**
	 * Because the value is text, callers compare it as a string, for example with equals, not as a
	 * number.
	 */
	private String sendTime;// 送货时间，"0"为未送
	private String address;
	private String remark;
	private double distance;
	private int payment_Type;// 2 线上支付
	private double amount_total;
	private int customer_judge;
	/**
	 * A text status kept separately from the numeric status field; each is set on its own.
	 */
	private String order_status;
	private String truename;// 收货人
	/**
	 * Starts as an empty list and has no setter, so products are added through getProductList.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();

	public String getcTel() {
		return cTel;
	}

	public void setcTel(String cTel) {
		this.cTel = cTel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getExpressStart() {
		return expressStart;
	}

	public void setExpressStart(String expressStart) {
		this.expressStart = expressStart;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getPayment_Type() {
		return payment_Type;
	}

	public void setPayment_Type(int payment_Type) {
		this.payment_Type = payment_Type;
	}

	public double getAmount_total() {
		return amount_total;
	}

	public void setAmount_total(double amount_total) {
		this.amount_total = amount_total;
	}

	public void setCustomer_judge(int customer_judge) {
		this.customer_judge = customer_judge;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public ArrayList<Product> getProductList() {
		return productList;
	}
}
