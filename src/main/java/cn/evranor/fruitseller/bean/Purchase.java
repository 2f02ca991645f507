/*
 * Holds one purchase listing as plain strings and builds it from a JSON response stream.
 * prasePurchase reads the whole stream into a Jackson tree, copies the text values found under
 * data.result into the setters in order, and then closes the stream whatever happened. It never
 * throws and never returns null: on any failure it logs the message and returns the object with
 * whatever fields had been set before the failure.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 订货通数据实体
 */
public class Purchase extends Entity {

    /**
     * Log tag passed to TLog when parsing or closing the stream fails.
     */
    static final String TAG = Purchase.class.getName();

    /**
     * 联系电话
     */
    private String tel;
    /**
     * 采购信息标题
     */
    private String title;
    /**
     * 发布时间
     */
    private String createTime;
    /**
     * 商品价格
     */
    private String old_price;
    /**
     * Prices and unit are stored as the raw strings from the response; nothing here parses or
     * validates them, so a missing key simply leaves null.
     */
    private String new_price;
    private String unit;
    /**
     * 规格
     */
    private String spec;
    /**
     * 产地
     */
    private String made_in;
    /**
     * 最低采购量
     */
    private String least_for;
    /**
     * 采购信息简介
     */
    private String introduct;
    /**
     * 图片标题
     */
    private String image_title;
    /**
     * 图片名
     */
    private String image;
    /**
     * 图片URl
     */
    private String imageUrl;

    /**
     * 采购信息所属分类
     */
    private String sortId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getMade_in() {
        return made_in;
    }

    public void setMade_in(String made_in) {
        this.made_in = made_in;
    }

    public String getLeast_for() {
        return least_for;
    }

    public void setLeast_for(String least_for) {
        this.least_for = least_for;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }


    /**
     * The caller hands over the stream and must not reuse it, because it is closed in the finally
     * block whether parsing succeeds or fails.
     */
    public static Purchase prasePurchase(InputStream inputStream) {
        Purchase purchase = new Purchase();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            JsonNode jsonNode =  objectMapper.readTree(inputStream);
            // path() never returns null: a missing data or result key yields a missing node whose
            // getTextValue() is null, so absent fields below just stay null instead of failing.
            JsonNode resultNode = jsonNode.path("data").path("result");
            // id must arrive as a JSON string of digits. A numeric node or a missing key gives
            // null text, Integer.valueOf throws, and because this is the first step none of the
            // later fields are set; e.g. "id":"12" gives 12 and fills the rest, while "id":12
            // returns an empty purchase.
            purchase.setId(Integer.valueOf(resultNode.path("id").getTextValue()));
            purchase.setTitle(resultNode.path("title").getTextValue());
            purchase.setTel(resultNode.path("tel").getTextValue());
            purchase.setCreateTime(resultNode.path("createTime").getTextValue());
            purchase.setOld_price(resultNode.path("old_price").getTextValue());
            purchase.setNew_price(resultNode.path("new_price").getTextValue());
            purchase.setUnit(resultNode.path("unit").getTextValue());
            purchase.setSpec(resultNode.path("spec").getTextValue());
            purchase.setMade_in(resultNode.path("made_in").getTextValue());
            purchase.setLeast_for(resultNode.path("least_for").getTextValue());
            purchase.setIntroduct(resultNode.path("introduct").getTextValue());
            purchase.setImage_title(resultNode.path("image_title").getTextValue());
            purchase.setImage(resultNode.path("image").getTextValue());
            purchase.setImageUrl(resultNode.path("imageUrl").getTextValue());
            purchase.setSortId(resultNode.path("sortId").getTextValue());
        }catch (Exception e) {
            // Any exception, including a malformed body or a bad id, is only logged here; the
            // partly filled object is still returned to the caller.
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
        return purchase;
    }

}
