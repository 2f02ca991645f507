/*
 * Parses a JSON order response into DealerOrder objects, each carrying its Product lines, and
 * holds them as the list behind ListEntity. parseOrderList walks the "data" array, builds each
 * order field by field, and fills its product list from "product_list". Only then is the order
 * appended. Exceptions are not rethrown: a failure is logged under TAG, the stream is closed, and
 * the orders parsed so far are returned.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class DealerOrderList extends Entity implements ListEntity<DealerOrder>{
	
	public static final String TAG = DealerOrderList.class.getName();
	
	private Notice mNotice;
	/**
	 * Starts empty, so a parse that fails on the first order still returns a usable, empty list.
	 */
	private ArrayList<DealerOrder> entityList = new ArrayList<DealerOrder>();
	
	// 订单状态
	public static final int NEW_STATUS = 1;//新订单
	public static final int COMEPLETE_STATUS = 345;//订单完成
	public static final int ORDER_OK = 2;//订单推送完毕
	public static final int SENDING_STATUS = 267;//配送中
	
	public Notice getmNotice() {
		return mNotice;
	}

	public void setmNotice(Notice mNotice) {
		this.mNotice = mNotice;
	}

	@Override
	public ArrayList<DealerOrder> getList() {
		return entityList;
	}

	@Override
	public void setList(ArrayList<DealerOrder> list) {
		this.entityList = list;
	}
	
	/**
	 * 解析订单列表
	 */
	public static DealerOrderList parseOrderList(InputStream inputStream) {
		DealerOrderList dealerOrderList = new DealerOrderList();
        ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode rootNode = mapper.readTree(inputStream);
            JsonNode infos = rootNode.path("data");
            Iterator<JsonNode> entities = infos.getElements();
            while (entities.hasNext()) {
                JsonNode childNode = entities.next();
                DealerOrder orderTo = new DealerOrder();
                // order_id, status, amount_total and the product number fields must be JSON
                // strings. A JSON number or an absent key gives a null text value, Integer.valueOf
                // or Double.valueOf then throws, and parsing stops at that point.
                orderTo.setId(Integer.valueOf(childNode.path("order_id").getTextValue()));
                // did, sid and payment_type are read as JSON numbers; Jackson returns 0 for a node
                // that is not numeric.
                orderTo.setdId(childNode.path("did").getIntValue());
                orderTo.setdTel(childNode.path("dTel").getTextValue());
                orderTo.setsId(childNode.path("sid").getIntValue());
                orderTo.setsTel(childNode.path("sTel").getTextValue());
                orderTo.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
                orderTo.setOrder_time(childNode.path("order_time").getTextValue());
                orderTo.setPoint_time(childNode.path("point_time").getTextValue());
                orderTo.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
                orderTo.setAddress(childNode.path("address").getTextValue());
                orderTo.setAmount_total(Double.valueOf(childNode.path("amount_total").getTextValue()));
                orderTo.setPayment_type(childNode.path("payment_type").getIntValue());
                Iterator<JsonNode> products = childNode.path("product_list").getElements();
                while (products.hasNext()) {
                	JsonNode product = products.next();
                	Product pto = new Product();
                	pto.setId(Integer.valueOf(product.path("product_id").getTextValue()));
                	pto.setProduct_name(product.path("product_name").getTextValue());
                	pto.setProduct_num(Integer.valueOf(product.path("product_num").getTextValue()));
                	pto.setUnit_price(Double.valueOf(product.path("unit_price").getTextValue()));
                	pto.setProduct_unit(product.path("product_unit").getTextValue());
                	pto.setTotal_price(Double.valueOf(product.path("total_price").getTextValue()));
                	orderTo.getProductList().add(pto);
                }
                // The order is appended last, so an order whose product fails to parse is dropped
                // whole. For example, with three orders and a bad second one, the result holds
                // only the first.
                dealerOrderList.getList().add(orderTo);
            }
		} catch (Exception e) {
			TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return dealerOrderList;
	}
}
