/*
 * Holds account details read from a JSON response: flag, the apply-state strings, the store id,
 * the bank fields and existing. All of these are filled by Jackson data binding from the
 * data.account_info object.
 */
package cn.evranor.fruitseller.bean;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;

public class FastGetInfo implements Serializable {
	private int flag;
	private String has_apply;
	private String could_apply;
	
	private String sId;
	private String bank_name;
	private String bank_area;
	private String payee_name;
	private String bank_account;
	private String existing;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getExisting() {
		return existing;
	}

	public void setExisting(String existing) {
		this.existing = existing;
	}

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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getHas_apply() {
		return has_apply;
	}

	public void setHas_apply(String has_apply) {
		this.has_apply = has_apply;
	}

	public String getCould_apply() {
		return could_apply;
	}

	public void setCould_apply(String could_apply) {
		this.could_apply = could_apply;
	}
	
	/**
	 * Reads the whole stream as a tree, descends to data.account_info, and binds that node onto a
	 * new FastGetInfo by matching JSON property names to the setters. By default Jackson rejects
	 * properties that have no matching setter, so an extra field in account_info makes binding
	 * throw. Read and bind errors propagate to the caller; only a failure while closing the stream
	 * is ignored.
	 */
	public static FastGetInfo parseJson(InputStream inputStream) throws JSONException, JsonProcessingException, IOException {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = mapper.readTree(inputStream);
		JsonNode dataNode = rootNode.path("data");
		JsonNode bankInfo = dataNode.path("account_info");
		FastGetInfo bankx = mapper.readValue(bankInfo, FastGetInfo.class);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return bankx;
	}
}
