/*
 * Holds a transaction detail summary, with counts and amounts as strings plus a list of item
 * entries, and builds it from a JSON response. parseJson takes the data object and lets Jackson
 * bind it onto the properties named by the getters and setters, so JSON keys must match names like
 * all_price. On any failure it logs and returns an instance with every field null; the stream is
 * always closed.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class TransDetailInfo {

    static String TAG = TransDetailInfo.class.getName();

    private String length;		//运单数量

    private String all_price;		//获得总金额

    private String on_price;	//不能提现金额

    private String get_price;	//已确认收货金额

    private String order_num;  	//运单号值

    private String could_price;	//可以提现金额

    /**
     * Filled by Jackson from the array under the list key in data; each element is bound as a
     * TransDetailListItemInfo.
     */
    private List<TransDetailListItemInfo> list;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public String getOn_price() {
        return on_price;
    }

    public void setOn_price(String on_price) {
        this.on_price = on_price;
    }

    public String getGet_price() {
        return get_price;
    }

    public void setGet_price(String get_price) {
        this.get_price = get_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCould_price() {
        return could_price;
    }

    public void setCould_price(String could_price) {
        this.could_price = could_price;
    }

    public List<TransDetailListItemInfo> getList() {
        return list;
    }

    public void setList(List<TransDetailListItemInfo> list) {
        this.list = list;
    }


    public static TransDetailInfo parseJson(InputStream inputStream) {
        // Fallback result if binding fails; it is replaced only when readValue returns, so callers
        // never get a partly bound object.
        TransDetailInfo transDetailInfo = new TransDetailInfo();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            JsonNode jsonNode =  objectMapper.readTree(inputStream).path("data");
            // Jackson creates the instance through the implicit no-argument constructor and fills
            // it through the public setters, so renaming a setter renames the JSON key it binds;
            // with default mapper settings a key in data that has no matching property makes
            // binding fail.
            transDetailInfo = objectMapper.readValue(jsonNode, TransDetailInfo.class);

        } catch (Exception e) {
            TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
                }
            }
        }
        return transDetailInfo;
    }
}
