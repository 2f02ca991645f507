/*
 * Wraps the upload token string from a JSON response. parseUpToken reads data.upToken, closes the
 * stream, and on any failure logs and returns an instance whose token is null.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 上传凭证实体类
 */
public class UpToken extends Entity {

    static String TAG = UpToken.class.getName();

    /**
     * 上传凭证
     */
    private String upToken;

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public static UpToken parseUpToken(InputStream inputStream) {
        UpToken upToken = new UpToken();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            JsonNode jsonNode =  objectMapper.readTree(inputStream);
            // A missing key or a non-string value yields null rather than an exception, so callers
            // must check getUpToken() before using it.
            upToken.setUpToken(jsonNode.path("data").path("upToken").getTextValue());
        } catch (Exception e) {
            TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
                }
            }
        }
        return upToken;
    }
}
