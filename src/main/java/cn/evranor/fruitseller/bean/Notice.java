/*
 * Holds the count of orders waiting to ship and parses it from a JSON response whose top-level
 * error_flag must be 0 for the count to be read. parseNotice closes the stream in a finally block
 * and returns a Notice even when parsing fails, leaving newCount at 0.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 通知信息实体类
 */
public class Notice extends Entity {

	// 待发货
	private int newCount;
	public static final String UTF8 = "UTF-8";

	public static final String TAG = Notice.class.getName();

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public static Notice parseNotice(InputStream in) {
		Notice notice = new Notice();
		ObjectMapper mapper = new ObjectMapper();
		
		try {
				
			JsonNode node = mapper.readTree(in);
			int errorCode = node.path("error_flag").getIntValue();
			if(errorCode == 0){
				// wait_send is expected as a JSON string such as "3"; getTextValue returns null
				// for a numeric or missing node, and Integer.valueOf then throws, which the catch
				// below logs.
				notice.setNewCount(Integer.valueOf(node.path("data").path("wait_send").getTextValue()));				
			} else {
				Result mResult = new Result();
				mResult.setError_flag(errorCode);
				mResult.setResult_code("result_code");
				mResult.setResult_msg("result_msg");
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
		return notice;
	}

	public static final int TYPE_NEW = 1;
	public static int getTypeNew() {
		return TYPE_NEW;
	}
}
