/*
 * Builds a list of purchase summaries from a JSON response: each element of data.list becomes a
 * Purchase with only id, imageUrl and image_title set. Like the single-item parser it closes the
 * stream itself, logs failures instead of throwing, and returns the list as far as it got.
 */
package cn.evranor.fruitseller.bean;

import android.util.Log;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 数据实体集合
 */
public class PurchaseList extends Entity implements ListEntity<Purchase> {

    private static final long serialVersionUID = 2388519246258210889L;

    static String TAG = PurchaseList.class.getName();

    /**
     * Starts empty so parsing can append through getList(); setList may replace it with any list,
     * including null.
     */
    private ArrayList<Purchase> list = new ArrayList<Purchase>();

    @Override
    public ArrayList<Purchase> getList() {
        return list;
    }

    @Override
    public void setList(ArrayList<Purchase> list) {
        this.list = list;
    }

    public static PurchaseList parsePurchaseList(InputStream inputStream) {
        PurchaseList purchases = new PurchaseList();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            JsonNode jsonNode =  objectMapper.readTree(inputStream);
            // A missing data or list key yields an empty iterator, so the result is an empty list
            // rather than an error.
            Iterator<JsonNode> nodeIterator = jsonNode.path("data").path("list").getElements();
            while (nodeIterator.hasNext()) {
                JsonNode node = nodeIterator.next();
                Purchase purchase = new Purchase();
                // Writes each raw id node to Android's error-level log.
                Log.e("PurchaseList", "" + node.path("id"));
                // id must be a digit string; a numeric or absent id throws here and ends the loop,
                // so items before it are kept and all later ones are lost.
                purchase.setId(Integer.valueOf(node.path("id").getTextValue()));
                purchase.setImageUrl(node.path("imageUrl").getTextValue());
                purchase.setImage_title(node.path("image_title").getTextValue());
                purchases.getList().add(purchase);
            }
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
        return purchases;
    }

}
