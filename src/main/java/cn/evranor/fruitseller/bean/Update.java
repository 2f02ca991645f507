/*
 * Turns a JSON version-check response into an Update that holds the version code, name, download
 * URL and update log, plus a Result with the response's error_flag. parseJson reads the whole
 * stream as a Jackson tree. It fills the version fields only when error_flag is 0, and otherwise
 * stores the server's message in the Result. Any parse error is logged and swallowed, so the
 * caller always gets an Update whose Result holds whatever was set before the failure.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * @ClassName Update
 * @Description 检测更新
 */
public class Update extends Entity {
    public static final String TAG = Update.class.getName();

    private String downloadUrl;
    private int versionCode;
    private String versionName;
    private String updateLog;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * The stream is consumed and closed here when non-null, so callers must not reuse it
     * afterwards.
     */
    public static Update parseJson(InputStream inputStream) {
        Update update = new Update();
        Result result = new Result();
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode rootNode = mapper.readTree(inputStream);
            // path() yields a missing node instead of null, and a missing or non-numeric
            // error_flag reads as 0, which takes the success branch.
            int error_flag = rootNode.path("error_flag").getIntValue();
            result.setError_flag(error_flag);
            if (0 == error_flag) {
                JsonNode dataNode = rootNode.path("data");
                // version_code is read as a JSON string. For a numeric node getTextValue gives
                // null, Integer.valueOf then throws, and the catch logs it, leaving name, URL and
                // log unset.
                update.setVersionCode(Integer.valueOf(dataNode.path("version_code").getTextValue()));
                update.setVersionName(dataNode.path("version_name").getTextValue());
                update.setDownloadUrl(dataNode.path("download_url").getTextValue());
                update.setUpdateLog(dataNode.path("update_log").getTextValue());
            } else {
                result.setResult_msg(rootNode.path("result_msg").getTextValue());
                result.setResult_msg(rootNode.path("result_msg").getTextValue());
            }
        } catch (Exception e) {
            TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
                }
            }
        }
        // This runs after the try, so even a failed parse returns an Update carrying a Result.
        update.setResult(result);
        return update;
    }
}
