/*
 * Process-wide application object. onCreate publishes the singleton, builds the shared HTTP client
 * with persistent cookies and one request thread, then rebuilds login state from the user.*
 * properties. Those properties live in AppConfig, and the tel, token and login fields mirror them:
 * saveUserInfo writes both, cleanLoginInfo clears both, and getLoginUser reads the stored side
 * back into a User. The static helpers for the per-phone shake and voice flags call getInstance,
 * so they only work after onCreate has run.
 */
package cn.evranor.fruitseller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.evranor.fruitseller.api.ApiHttpClient;
import cn.evranor.fruitseller.base.BaseApplication;
import cn.evranor.fruitseller.bean.BaiduBean;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.util.StringUtils;
import cn.evranor.fruitseller.util.UIHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Application
 */
public class AppContext extends BaseApplication {

	/**
	 * The value is the stored preference key; changing it makes first-start detection start over.
	 */
	public static final String KEY_FRITST_START = "KEY_FRIST_START";

	public static final int PAGE_SIZE = 20;// 默认分页大小

	/**
	 * Null until onCreate runs; getInstance and the static flag helpers read it.
	 */
	private static AppContext instance;

	private static Bundle bundle;

	/**
	 * In-memory copy of the stored login. initLogin and saveUserInfo set it and cleanLoginInfo
	 * resets it; after a reset tel is "" rather than null.
	 */
	private boolean login;

	private String tel;

	private String token;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup steps, so anything they reach through getInstance
		// already sees this object.
		instance = this;
		init();
		initLogin();
	}

	private void init(){
		AsyncHttpClient client = new AsyncHttpClient();  
        // PersistentCookieStore keeps cookies in app storage, so a session cookie survives a
        // process restart.
        client.setCookieStore(new PersistentCookieStore(this));  
		// loopj's requests share one HttpContext, and with a cookie store each request reads the
		// connection stored there; two at once read each other's ("Adapter is detached"), so one runs at a time
		client.setThreadPool(Executors.newSingleThreadExecutor());
		ApiHttpClient.setHttpClient(client);  
		ApiHttpClient.setCookie(ApiHttpClient.getCookie(this));
		// One Bundle per process, handed out by getApplicationBundle as a shared scratch area.
		bundle = new Bundle();
	}
	
	private void initLogin() {
		User user = getLoginUser();
		// Only a stored id above zero counts as logged in; anything else clears all user.* keys,
		// so a half-written profile is not left behind.
		if (user != null && user.getId() > 0) {
			login = true;
			tel = user.getsTel();
			token = user.getuToken();
		} else {
			this.cleanLoginInfo();
		}
	}

	/**
	 * 获得当前app运行的AppContext
	 * 
	 * @return
	 */
	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * All these property helpers go through AppConfig.getAppConfig(this), so they share one store
	 * with the user.* keys.
	 */
	public boolean containsProperty(String key) {
		return getProperties().containsKey(key);
	}

	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	public static Bundle getApplicationBundle() {
		return bundle;
	}

	/**
	 * 获取自动刷新时间间隔
	 * 
	 * @return
	 */
	protected static long getAutoRefreshTime() {
		// Returns 2700, which onTimeRefresh compares directly with StringUtils.calDateDifferent's
		// result, so it is in that method's unit.
		return 45 * 60;
	}

	/**
	 * 是否超过自动刷新时间
	 * 
	 * @return
	 */
	public static boolean onTimeRefresh(String refreshTime) {
		String lastTime = getLastRefreshTime(refreshTime);
		String currTime = StringUtils.getCurTimeStr();
		long diff = StringUtils.calDateDifferent(lastTime, currTime);
		System.out.println("diff========" + diff + " currTime===" + currTime);
		// A refresh is due only when strictly more than the interval has passed; a difference of
		// exactly 2700 returns false.
		return diff > getAutoRefreshTime();
	}

	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	/**
	 * 获取App唯一标识
	 * 
	 * @return
	 */
	public String getAppId() {
		String uniqueID = getProperty("APP_UNIQUEID");
		// The UUID is generated once and persisted, so later calls return the same value until
		// APP_UNIQUEID is removed.
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			setProperty("APP_UNIQUEID", uniqueID);
		}
		return uniqueID;
	}

	/**
	 * 获取App安装包信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null: if the lookup fails, the caller gets an empty PackageInfo with
		// default fields.
		if (info == null)
			info = new PackageInfo();
		return info;
	}
	
	public void saveBaiduBean(final BaiduBean baidu){
		// The instance initializer fills an anonymous Properties subclass, so both keys reach
		// AppConfig in one set call.
		setProperties(new Properties(){
			{
				setProperty("baidu.channelId", baidu.getChannelId());
				setProperty("baidu.userId", baidu.getUserId());
			}
		});
	}
	//  返回标记：是否摇一摇
	public static boolean getShadeFlag() {
        // Keys carry the current tel, so each account keeps its own flag; after cleanLoginInfo tel
        // is "" and the key becomes plain KEY_SHAKE_FLAG. Shake defaults to off, voice to on.
        return get("KEY_SHAKE_FLAG"+getInstance().getTel(), false);
    }

    //  设置是否摇一摇
    public static void setShadeFlag(boolean tag) {
        set("KEY_SHAKE_FLAG"+getInstance().getTel(), tag);
    }
    //  返回标记：是否有提示音
    public static boolean getVoiceFlag() {
    	return get("KEY_VOICE_FLAG"+getInstance().getTel(), true);
    }

    //  设置是否有提示音
    public static void setVoiceFlag(boolean tag) {
    	set("KEY_VOICE_FLAG"+getInstance().getTel(), tag);
    }

	public BaiduBean getBaiduBean() {
		BaiduBean baiduBean = new BaiduBean();
		baiduBean.setChannelId(getProperty("baidu.channelId"));
		baiduBean.setUserId(getProperty("baidu.userId"));
		return baiduBean;
	}

	public void saveUserInfo(final User user) {
		// The memory fields change first, then all seventeen user.* keys are written in one batch.
		// Properties rejects null values, so each getter used below must return a non-null string.
		this.tel = user.getsTel();
		this.token = user.getuToken();
		this.login = true;
		setProperties(new Properties() {
			{
				setProperty("user.sId", String.valueOf(user.getId()));
				setProperty("user.sTel", user.getsTel());
				setProperty("user.shopName", user.getShopName());
				setProperty("user.address", user.getAddress());
				setProperty("user.pwd", user.getPassWord());
				setProperty("user.province", user.getProvince());
				setProperty("user.city", user.getCity());
				setProperty("user.town", user.getTown());
				setProperty("user.uToken", user.getuToken());
				setProperty("user.push_radius",
						String.valueOf(user.getPush_radius()));
				setProperty("user.shopUrl", String.valueOf(user.getShopUrl()));
				setProperty("user.shopImage", user.getShopImage());
				setProperty("user.shopLicence", user.getShopLicence());
				setProperty("user.push_flag", user.getPushFlag());
				setProperty("user.closeTime", user.getCloseTime());
				setProperty("user.openTime", user.getOpenTime());
				setProperty("user.startPrice", user.getStartPrice());
			}
		});
	}

	/**
	 * 更新用户资料
	 */
	public void updateUserInfo(final String name, final String value) {
		// Writes one key only; tel, token and login keep their values even when name is user.sTel
		// or user.uToken.
		setProperties(new Properties() {
			{
				setProperty(name, value);
			}
		});
	}

	/**
	 * 获取登录信息
	 * 
	 * @return
	 */
	public User getLoginUser() {
		// Always returns a User, even when nothing is stored; callers such as initLogin check
		// getId() > 0 to tell a real login.
		User user = new User();
		user.setId(StringUtils.toInt(getProperty("user.sId")));
		user.setsTel(getProperty("user.sTel"));
		user.setShopName(getProperty("user.shopName"));
		user.setAddress(getProperty("user.address"));
		user.setPassWord(getProperty("user.pwd"));
		user.setProvince(getProperty("user.province"));
		user.setCity(getProperty("user.city"));
		user.setTown(getProperty("user.town"));
		user.setPushFlag(getProperty("user.push_flag"));
		user.setuToken(getProperty("user.uToken"));
		user.setPush_radius(getProperty("user.push_radius"));
		user.setShopUrl(getProperty("user.shopUrl"));
		user.setShopImage(getProperty("user.shopImage"));
		user.setShopLicence(getProperty("user.shopLicence"));
		user.setCloseTime(getProperty("user.closeTime"));
		user.setOpenTime(getProperty("user.openTime"));
		user.setStartPrice(getProperty("user.startPrice"));
		return user;
	}

	public void cleanLoginInfo() {
		this.tel = "";
		this.token = null;
		this.login = false;
		// This list matches the seventeen keys saveUserInfo writes; a key added there must be
		// added here too, or it survives logout. The Baidu, UpToken and APP_UNIQUEID entries are
		// kept.
		removeProperty("user.sId", "user.sTel", "user.shopName", "user.address",
				"user.pwd", "user.province", "user.city", "user.town",
				"user.shopImage", "user.shopLicence", "user.uToken",
				"user.shopUrl", "user.push_flag", "user.push_radius",
				"user.closeTime", "user.openTime", "user.startPrice");
	}

	public String getTel() {
		return tel;
	}
	
	public String getToken(){
		return token;
	}
	
	public boolean getPushFlag(){
		// Reads the "1"/"0" encoding that setPushFlag stores.
		return getProperty("user.push_flag").equals("1");
	}
	
	public void setPushFlag(boolean tag){
		// Only the stored property changes; no in-memory field holds this flag.
		this.updateUserInfo("user.push_flag",tag?"1":"0");
	}

	public boolean isLogin() {
		return login;
	}

	public double getPushRadius() {
		return StringUtils.toInt(getProperty("user.push_radius"));
	}

	public String getUpToken() {
		return getProperty("UpToken");
	}

	public void setUpToken(String upToken) {
		setProperty("UpToken", upToken);
	}

	public void Logout() {
		this.cleanLoginInfo();
		// Login info is cleared before the login screen opens, so that screen sees isLogin() as
		// false.
		UIHelper.showLoginActivity(this);
	}

	/**
	 * 判断当前版本是否兼容目标版本的方法
	 * 
	 * @param VersionCode
	 * @return
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		// For example, isMethodsCompat(11) is true on API level 11 and above.
		return android.os.Build.VERSION.SDK_INT >= VersionCode;
	}

	/**
	 * 是否第一次启动
	 * 
	 * @return
	 */
	public static boolean isFristStart() {
		// True until a value has been stored under KEY_FRITST_START.
		return getPreferences().getBoolean(KEY_FRITST_START, true);
	}

	public static void setFristStart(boolean frist) {
		set(KEY_FRITST_START, frist);
	}

}
