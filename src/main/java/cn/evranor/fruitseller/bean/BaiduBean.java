/*
 * Plain holder for a channel id and a user id, read and written only through its getters and
 * setters.
 */
package cn.evranor.fruitseller.bean;

/**
 * 百度推送绑定的channelId和userId
 */
public class BaiduBean {

	private String channelId;
	private String userId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
