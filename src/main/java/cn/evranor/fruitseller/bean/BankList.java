/*
 * Reads a JSON response whose "data" array holds bank names, and collects the text of each element
 * into bankNameList.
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

public class BankList  extends Entity {
	
	private ArrayList<String> bankNameList = new ArrayList<String>();

	public ArrayList<String> getBankNameList() {
		return bankNameList;
	}

	public void setBankNameList(ArrayList<String> bankNameList) {
		this.bankNameList = bankNameList;
	}
	

	/**
	 * Parse errors propagate to the caller, while the finally block still closes the stream and
	 * only logs a failure to close it. A missing "data" yields an empty list, and a non-text
	 * element adds null.
	 */
	public static BankList parseBankList(InputStream inputStream) throws JsonProcessingException, IOException {
		BankList bankList = new BankList();
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode rootNode = mapper.readTree(inputStream);
			JsonNode datasNode = rootNode.path("data");
			Iterator<JsonNode> entities = datasNode.getElements();
			while (entities.hasNext()) {
				JsonNode childNode = entities.next();
				// Names are kept in response order, duplicates included.
				bankList.getBankNameList().add(childNode.getTextValue());
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log("BankList", "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return bankList;
	}

}
