/*
 * Parses an order-list JSON response into Order objects, each with its Product lines, plus a
 * Notice carrying the waiting-to-ship count from the same payload. parseOrderList walks data.list,
 * builds one Order per element and, inside it, one Product per entry of product_list, appending to
 * the list returned by getList. Parsing stops at the first exception, which is logged; orders
 * already added stay in the list and the stream is closed either way.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 订单列表实体类
 * 
 */
public class OrderList extends Entity implements ListEntity<Order> {
	public static final String TAG = OrderList.class.getName(); 

	public static final int NEW_STATUS = 2;
	public static final int SENDING_STATUS = 8;
	public static final int COMEPLETE_STATUS = 3456;
	private Notice mNotice;

	public Notice getmNotice() {
		return mNotice;
	}

	public void setmNotice(Notice mNotice) {
		this.mNotice = mNotice;
	}

	private ArrayList<Order> entityList = new ArrayList<Order>();
	public ArrayList<Order> getList() {
		return entityList;
	}
	public void setList(ArrayList<Order> entityList) {
		this.entityList = entityList;
	}

	/**
	 * 解析订单列表实体类
	 * @param in
	 * @return
	 */
	public static OrderList parseOrderList(InputStream in) {
		OrderList mOrderList = new OrderList();
		Order order;
		Product product;
		Notice notice = new Notice();
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			// Everything below reads under the top-level data object; path returns a missing node
			// rather than null, so an absent key fails later at Integer.valueOf, not here.
			JsonNode rootNode = mapper.readTree(in).path("data");
			// The notice is attached before the list is read, so a failure inside the list still
			// leaves the count on the result.
			notice.setNewCount(Integer.valueOf(rootNode.path("wait_send").getTextValue()));
			mOrderList.setmNotice(notice);
			Iterator<JsonNode> jsonNodeList = rootNode.path("list").getElements();
			while(jsonNodeList.hasNext()) {
				JsonNode childNode = jsonNodeList.next();
				order = new Order();
				order.setId(Integer.valueOf(childNode.path("oId").getTextValue()));
				order.setcTel(childNode.path("cTel").getTextValue());
				order.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
				order.setOrderTime(childNode.path("orderTime").getTextValue());
				order.setExpressStart(childNode.path("expressStart").getTextValue());
				order.setCompleteTime(childNode.path("completeTime").getTextValue());
				order.setSendTime(childNode.path("sendTime").getTextValue());
				order.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
				order.setAddress(childNode.path("address").getTextValue());
				order.setRemark(childNode.path("remark").getTextValue());
				// distance is read as a JSON number with getDoubleValue, which yields 0.0 for a
				// string or missing node, unlike the fields around it that are read as text and
				// converted.
				order.setDistance(childNode.path("distance").getDoubleValue());
				order.setPayment_Type(Integer.valueOf(childNode.path("payment_type").getTextValue()));
				order.setAmount_total(Double.valueOf(childNode.path("amount_total").getTextValue()));
				order.setCustomer_judge(Integer.valueOf(childNode.path("customer_judge").getTextValue()));
				order.setPayment_Type(Integer.valueOf(childNode.path("payment_type").getTextValue()));
				order.setOrder_status(childNode.path("order_status").getTextValue());
				order.setTruename(childNode.path("truename").getTextValue());
				// When product_list is absent, getElements on the missing node gives an empty
				// iterator, so the order is kept with no products.
				Iterator<JsonNode> jsonProList = childNode.path("product_list").getElements();
				while(jsonProList.hasNext()) {
					JsonNode proNode = jsonProList.next();
					product = new Product();
					product.setId(Integer.valueOf(proNode.path("product_id").getTextValue()));
					product.setProduct_name(proNode.path("product_name").getTextValue());
					product.setProduct_num(Integer.valueOf(proNode.path("product_num").getTextValue()));
					product.setUnit_price(Double.valueOf(proNode.path("unit_price").getTextValue()));
					product.setProduct_unit(proNode.path("product_unit").getTextValue());
					product.setTotal_price(Double.valueOf(proNode.path("total_price").getTextValue()));
					order.getProductList().add(product);
				}
				mOrderList.getList().add(order);
			}
		} catch (Exception e) {
			TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return mOrderList;
	}
}
