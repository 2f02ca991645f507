/*
 * Holds one transaction row with every field as a String, so callers must convert type, amount and
 * the rest themselves. Each field has a getter and setter pair.
 */
package cn.evranor.fruitseller.bean;

/**
 * 交易明细中的一条，由Jackson按名称绑定
 */
public class TransDetailListItemInfo {

	private String type;// 1 收入 2 提现
	private String status;// 提现状态
	private String code;// 订单号或银行卡号
	private String create_datetime;
	/**
	 * The amount is kept as the text received; nothing here parses it as a number.
	 */
	private String amount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreate_datetime() {
		return create_datetime;
	}

	public void setCreate_datetime(String create_datetime) {
		this.create_datetime = create_datetime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
