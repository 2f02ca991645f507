/*
 * Collects PurchaseNewBean items for a shopping cart, skipping duplicates, and builds a JSON
 * string of them for a request. The list is shared with callers through getAllGoods, and clearAll
 * both empties it and resets each item's count.
 */
package cn.evranor.fruitseller.ui.cls;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evranor.fruitseller.bean.PurchaseNewBean;

import java.util.ArrayList;

public class ShopingCar implements Parcelable{
	public static final String SERIALIZABLE_KEY = "shopingcarserializablekey";
	public static final String SHOP_ID_KEY = "shopidkey";
	public static final String SHOP_IS_ONLINE_PAY = "shipisonlinepay";
	/**
	 * A single double-quote character, used to wrap keys and the unit price in toJsonStirng.
	 */
	private String YH = "\"";
	public int productNumber = 0;
	private ArrayList<PurchaseNewBean> goodList;
	public ShopingCar(){
		goodList = new ArrayList<PurchaseNewBean>();
	}
	
	/**
	 * Duplicates are detected with equals through contains, so adding the same item twice keeps
	 * one entry.
	 */
	public void addGood(PurchaseNewBean purchase){
		if(!goodList.contains(purchase))
			goodList.add(purchase);
	}
	public void removeGood(PurchaseNewBean purchase){
		if(goodList.contains(purchase))
			goodList.remove(purchase);
	}
	
	/**
	 * Returns the live list, so changes made by callers change the cart itself.
	 */
	public ArrayList<PurchaseNewBean> getAllGoods(){
		return goodList;
	}

	/**
	 * Each item's number is set to "0" before the list is emptied, so beans still held elsewhere
	 * show zero.
	 */
	public void clearAll() {
		for (PurchaseNewBean purchase : goodList) {
			purchase.setNumber("0");
		}
		goodList.clear();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	/**
	 * Returns null for an empty cart; with two items it yields
	 * {"0":{"product_id":5,"product_num":2,"unit_price":"3.5"},"1":{...}}, where the id and count
	 * are written unquoted and only the unit price is quoted.
	 */
	public String toJsonStirng(){
		String json = null;
		if(goodList.size() != 0){
			json = "{";
			for (int i=0; i<goodList.size(); i++) {
				PurchaseNewBean purchase = goodList.get(i);
				json += (YH + i + YH + ":{" + YH + "product_id" + YH + ":" + purchase.getProduct_id() + "," + 
						YH + "product_num" + YH + ":" + purchase.getNumber() +  "," + 
						YH + "unit_price" + YH + ":" + YH + purchase.getUnit_price() + YH + "}");
				// Adds a comma between entries but not after the last one.
				if(i != goodList.size() - 1)
					json += ",";
			}
			json += "}";
		}
		return json;
	}
}
