/*
 * Stores key/value settings in a properties file inside a private app directory, so the values
 * survive restarts. Every read loads the whole file again. Every write reads the current file,
 * applies the change and rewrites all of it, so a change merges with what is stored instead of
 * replacing it. An instance needs only the Context that getAppConfig sets.
 */
package cn.evranor.fruitseller;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置：保存在私有目录下的属性文件，重启后仍然有效
 */
public class AppConfig {

	private final static String APP_CONFIG = "config";

	private Context mContext;

	/**
	 * Creates a new instance on every call; nothing is cached, because all state lives in the
	 * file.
	 */
	public static AppConfig getAppConfig(Context context) {
		AppConfig appConfig = new AppConfig();
		appConfig.mContext = context;
		return appConfig;
	}

	private File getFile() {
		// The private directory and the file inside it share one name; getDir creates the
		// directory if it does not exist yet.
		return new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
	}

	public Properties get() {
		Properties props = new Properties();
		try {
			FileInputStream fis = new FileInputStream(getFile());
			props.load(fis);
			fis.close();
		} catch (Exception e) {
			// 文件还不存在时返回空属性
		}
		// Any failure, not only a missing file, returns whatever was loaded before it, which may
		// be nothing.
		return props;
	}

	/**
	 * Returns null when the key is absent; each call reads the file again.
	 */
	public String get(String key) {
		return get().getProperty(key);
	}

	private void setProps(Properties props) {
		try {
			FileOutputStream fos = new FileOutputStream(getFile());
			props.store(fos, null);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void set(Properties ps) {
		// Read-modify-write: keys in ps overwrite stored ones with the same name, and all other
		// stored keys are kept.
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	public void remove(String... keys) {
		Properties props = get();
		for (String key : keys) {
			props.remove(key);
		}
		setProps(props);
	}
}
