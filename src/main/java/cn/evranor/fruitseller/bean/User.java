/*
 * Holds the logged-in shop account and builds it from the login response. parseUser reads the JSON
 * body with Jackson, goes into its data object and copies each value through the setters. The id
 * goes to the Entity base class, and every other field is a String. parseUser never fills the
 * password, so the caller has to set it afterwards, as the login handler does with an encoded
 * copy.
 */
package cn.evranor.fruitseller.bean;

import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 登录的店铺用户
 */
public class User extends Entity {

	private String sTel;// 电话，也是账号
	private String uToken;
	private String passWord;// 加密后保存的密码，不从服务器读取
	private String shopName;
	private String address;
	private String province;
	private String city;
	private String town;
	private String push_radius;// 配送范围，单位米
	private String shopUrl;// 图片地址前缀
	private String shopImage;
	private String shopLicence;
	private String pushFlag;// "1"营业 "0"休息
	private String openTime;// HH:mm
	private String closeTime;// HH:mm
	private String startPrice;// 起送价

	/**
	 * 解析登录返回的data，缺少的字段为""
	 */
	public static User parseUser(InputStream in) throws Exception {
		// path never returns null. A missing data object or a missing key gives a missing node,
		// not a NullPointerException, so each lookup below turns into an empty string through
		// asText. Malformed JSON makes readTree throw, and the exception goes to the caller.
		JsonNode data = new ObjectMapper().readTree(in).path("data");
		User user = new User();
		// The id comes from sId and is stored on the inherited Entity. A missing or non-numeric
		// sId reads as 0.
		user.setId(data.path("sId").asInt());
		user.setsTel(data.path("sTel").asText());
		user.setuToken(data.path("uToken").asText());
		user.setShopName(data.path("shopName").asText());
		user.setAddress(data.path("address").asText());
		user.setProvince(data.path("province").asText());
		user.setCity(data.path("city").asText());
		user.setTown(data.path("town").asText());
		user.setPush_radius(data.path("push_radius").asText());
		user.setShopUrl(data.path("shopUrl").asText());
		user.setShopImage(data.path("shopImage").asText());
		user.setShopLicence(data.path("shopLicence").asText());
		// The server key is push_flag while the field is pushFlag, so renaming the field must not
		// change this lookup string.
		user.setPushFlag(data.path("push_flag").asText());
		user.setOpenTime(data.path("openTime").asText());
		user.setCloseTime(data.path("closeTime").asText());
		// Start price, like the radius and the times, stays the server's text. Nothing here parses
		// or checks it as a number.
		user.setStartPrice(data.path("startPrice").asText());
		return user;
	}

	public String getsTel() {
		return sTel;
	}

	public void setsTel(String sTel) {
		this.sTel = sTel;
	}

	public String getuToken() {
		return uToken;
	}

	public void setuToken(String uToken) {
		this.uToken = uToken;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getPush_radius() {
		return push_radius;
	}

	public void setPush_radius(String push_radius) {
		this.push_radius = push_radius;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public String getShopLicence() {
		return shopLicence;
	}

	public void setShopLicence(String shopLicence) {
		this.shopLicence = shopLicence;
	}

	public String getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(String pushFlag) {
		this.pushFlag = pushFlag;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
}
