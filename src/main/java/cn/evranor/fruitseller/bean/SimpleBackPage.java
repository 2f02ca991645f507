/*
 * Maps each page that a generic host screen can show to an int tag, a title string resource and
 * the fragment class that draws it. Callers turn a tag into a constant with getPageByValue and
 * then use its title and class. The tags are unique, so the lookup is unambiguous, but they are
 * not in declaration order and have gaps, such as 5, 8 to 19, 22 and 45 to 49, which resolve to
 * null.
 */
package cn.evranor.fruitseller.bean;

import cn.evranor.fruitseller.R;
import cn.evranor.fruitseller.fragment.GetCrashAccoutFragment;
import cn.evranor.fruitseller.fragment.GetCrashAccoutSetPwdFragment;
import cn.evranor.fruitseller.fragment.GetCrashFastGetFragment;
import cn.evranor.fruitseller.fragment.GetCrashRemindFragment;
import cn.evranor.fruitseller.fragment.GetCrashTransFragment;
import cn.evranor.fruitseller.fragment.LoginForgetPwdFragment;
import cn.evranor.fruitseller.fragment.LoginRegisterFragment;
import cn.evranor.fruitseller.fragment.MyShopAccountFragment;
import cn.evranor.fruitseller.fragment.MyShopAccountRePwdFragment;
import cn.evranor.fruitseller.fragment.MyShopInformationFragment;
import cn.evranor.fruitseller.fragment.MyShopRenameAddressFragment;
import cn.evranor.fruitseller.fragment.MyShopResetShopPhotoFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingGNJSFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingGYWMFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingOpenOrCloseFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingSPGGFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingShopHoursFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingYGQDFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingYJFKFragment;
import cn.evranor.fruitseller.fragment.OrderManageFragment;
import cn.evranor.fruitseller.fragment.OrderNewFragment;
import cn.evranor.fruitseller.fragment.PayFragment;
import cn.evranor.fruitseller.fragment.ProductCategoryEditFragment;
import cn.evranor.fruitseller.fragment.ProductEditlFragment;
import cn.evranor.fruitseller.fragment.ProductTplFragment;
import cn.evranor.fruitseller.fragment.PurchaseCardProductDetailFragment;
import cn.evranor.fruitseller.fragment.PurchaseCardSubmitFragment;
import cn.evranor.fruitseller.fragment.PurchaseDetailFragment;
import cn.evranor.fruitseller.fragment.PurchaseOrderDetailFragment;
import cn.evranor.fruitseller.fragment.SearchProductFragment;
import cn.evranor.fruitseller.viewpagerfragment.PurchaseOrdersViewPagerFragment;

/**
 * SimpleBackActivity页面枚举
 */
public enum SimpleBackPage {

    /**
     * The tag, not the ordinal, identifies a page, so reordering constants does not change
     * lookups; a new constant needs a tag no other constant uses.
     */
    SHOP_ACCOUT(20, R.string.shop_accout, MyShopAccountFragment.class),
    SHOP_SETTING(21, R.string.shop_setting, MyShopSettingFragment.class),
    SHOP_SETTING_REPWD(23, R.string.shop_accout_resetpwd, MyShopAccountRePwdFragment.class),
    GETCRASH_ACCOUNT(24, R.string.getcrash_accout, GetCrashAccoutFragment.class),
    GETCRASH_FASTGET(25, R.string.getcrash_fastget, GetCrashFastGetFragment.class),
    GETCRASH_TRANS(26, R.string.getcrash_trans, GetCrashTransFragment.class),
    GETCRASH_REMIND(27, R.string.getcrash_remind, GetCrashRemindFragment.class),
    SHOP_SETTING_GNJS(28, R.string.shop_setting_gn1, MyShopSettingGNJSFragment.class),
    SHOP_SETTING_SPGG(29, R.string.shop_setting_gn3, MyShopSettingSPGGFragment.class),
    SHOP_SETTING_GYWM(30, R.string.shop_setting_gn5, MyShopSettingGYWMFragment.class),
    SHOP_SETTING_YJFK(31, R.string.shop_setting_gn4, MyShopSettingYJFKFragment.class),
    SHOP_RENAME_ADDRESS(32, R.string.shop_rename_address, MyShopRenameAddressFragment.class),
    GETCRASH_ACCOUT_SETPWD(33, R.string.getcrash_accout_gn51, GetCrashAccoutSetPwdFragment.class),
    SHOP_RESET_PHOTO(34, R.string.choose_picture, MyShopResetShopPhotoFragment.class),
    LOGIN_FORGET(35, R.string.tip_forget_pwd, LoginForgetPwdFragment.class),
    LOGIN_REGISTER(36, R.string.tip_register, LoginRegisterFragment.class),
    SHOP_HOURS(37, R.string.shop_hour, MyShopSettingShopHoursFragment.class),
    SHOP_INFORMATION(38, R.string.shop_info, MyShopInformationFragment.class),
    SHOP_OPOEN_OR_CLOSE(39, R.string.shop_open_or_close_state, MyShopSettingOpenOrCloseFragment.class),
    PRODUCT_EDIT_CATEGORY(40, R.string.product_category_add, ProductCategoryEditFragment.class),
    SHOP_SETTING_YGQD(41, R.string.shop_setting_gn6, MyShopSettingYGQDFragment.class),
    PRODUCT_SEARCH(42, R.string.product_search, SearchProductFragment.class),
    PURCHASE_ORDER_LIST(43, R.string.actionbar_title_purchase_list, PurchaseOrdersViewPagerFragment.class),
    PURCHASE_ORDER_DETAIL(44, R.string.purchase_order_detail_title, PurchaseOrderDetailFragment.class),
    PURCHASE_NEW_SUBMIT(50, R.string.purchase_new_submit, PurchaseCardSubmitFragment.class),
    PURCHASE_NEW_DETAIL(51, R.string.purchase_new_detail, PurchaseCardProductDetailFragment.class),
    PURCHASE_NEW_PAY(52, R.string.purchase_pay, PayFragment.class),
    /*订货相关*/
    PURCHASE_DETAIL(1, R.string.purchase_detail_title, PurchaseDetailFragment.class),
    PRODUCT_TPL_LIST(2, R.string.goods_tpl_class_title, ProductTplFragment.class),
    PRODUCT_DETAIL(3, R.string.product_edit_title, ProductEditlFragment.class),
    /*新订单相关*/
    ORDER_NEW(4, R.string.order_new_title, OrderNewFragment.class),
    /*待送货相关*/
    ORDER_SEND(6, R.string.order_send_title, OrderNewFragment.class),
    /*已完成相关*/
    ORDER_FINISH(7, R.string.order_finish_title, OrderManageFragment.class);

    /**
     * These fields have setters; each enum constant is a single shared instance, so a setter call
     * changes that page for every caller and for all later lookups.
     */
    private int tag;
    private int title;
    private Class<?> cls;

    SimpleBackPage(int tag, int title, Class<?> cls) {
        this.tag = tag;
        this.title = title;
        this.cls = cls;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Changing a tag changes which value getPageByValue matches for the rest of the process and
     * can create a duplicate, after which only the constant declared first is found.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    /**
     * 按tag值查找枚举，找不到时返回null
     */
    public static SimpleBackPage getPageByValue(int val) {
        // Linear scan over all constants that returns the first one whose tag equals val; e.g. 44
        // gives PURCHASE_ORDER_DETAIL, while 5 matches nothing and returns null, which callers
        // must handle.
        SimpleBackPage[] values = SimpleBackPage.values();
        for (SimpleBackPage page : values) {
            if (page.getTag() == val) {
                return page;
            }
        }

        return null;
    }
}
