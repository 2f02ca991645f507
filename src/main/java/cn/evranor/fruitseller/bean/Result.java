/*
 * Carries the status part of a server response and decides success by error_flag alone.
 * parseResult reads the flag, and only when it is nonzero also reads result_msg and result_code;
 * the logout code additionally closes the activities and opens the login screen as a side effect
 * of parsing. Parse failures become a failed Result, so callers always get a non-null object whose
 * OK() they can check.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.AppContext;
import cn.evranor.fruitseller.AppManager;
import cn.evranor.fruitseller.util.TLog;
import cn.evranor.fruitseller.util.UIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * 网络请求结果状态实体
 * 
 */
public class Result implements Serializable {

	static String TAG = Result.class.getName();
	private int error_flag;
	private String result_code;
	private String result_msg;
	/**
	 * True only for error_flag 0; any other value, negative ones included, counts as failure.
	 */
	public boolean OK() {
		if(error_flag == 0){
			return true;
		}else{
			return false;
		}
	}
	public int getError_flag() {
		return error_flag;
	}
	public void setError_flag(int error_flag) {
		this.error_flag = error_flag;
	}

	public String getResult_code() {
		return result_code;
	}
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}
	public String getResult_msg() {
		return result_msg;
	}
	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}
	public static Result parseResult(InputStream inputStream) {
		Result result = new Result();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			JsonNode jsonNode =  objectMapper.readTree(inputStream);
			// A missing or non-numeric error_flag reads as 0 and counts as OK(). A body that
			// can't be read is an error (see the catch below).
			int error_flag = jsonNode.path("error_flag").getIntValue();
			result.setError_flag(error_flag);
			// On success result_msg and result_code are never read and stay null.
			if(error_flag!=0){
				result.setResult_msg(jsonNode.path("result_msg").getTextValue());
				result.setResult_code(jsonNode.path("result_code").getTextValue());
				//ERR-SHOP-0050时关闭所有页面并跳转到登录页
				if(Constants.LOGOUT_ERROR.equals(result.getResult_code())){
					// These UI calls run during parsing, on whatever thread called parseResult.
					AppManager.getAppManager().finishAllActivity();
					UIHelper.showLoginActivity(AppContext.getInstance());
				}
			}
		}catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
			// Forces the failure flag so an unreadable body cannot pass OK(); if a later step
			// throws, this also overwrites a message already read.
			result.setError_flag(1);
			result.setResult_msg("解析数据发生异常");
		}finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return result;
	}
}
