package cn.evranor.fruitseller.bean;

/**
 * 常量定义
 */
public class Constants {
	
	/** 消息通知 */	
	public static final String INTENT_ACTION_NOTICE = "net.oschina.action.APPWIDGET_UPDATE";

	/** 更新用户中心广播 */	
	public static final String INTENT_ACTION_USER_CHANGE = "cn.evranor.action.USER_CHANGE";
	
	/** 退出登陆广播 */
	public static final String INTENT_ACTION_LOGOUT = "cn.evranor.action.LOGOUT";
	
	/** 用户未登录的错误代码 */
	public final static String LOGOUT_ERROR = "ERR-SHOP-0050";
	
	/** 图片地址 */
	public static final String SHOP_URL = "http://images.example";
}
