/*
 * Holds one bank account's name, area, payee and account number as plain strings with getters and
 * setters. Nothing is validated, and every field stays null until it is set.
 */
package cn.evranor.fruitseller.bean;

public class BankInfo {
	private String bank_name;
	private String bank_area;
	private String payee_name;
	private String bank_account;
	
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_area() {
		return bank_area;
	}
	public void setBank_area(String bank_area) {
		this.bank_area = bank_area;
	}
	public String getPayee_name() {
		return payee_name;
	}
	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}
	public String getBank_account() {
		return bank_account;
	}
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
}
