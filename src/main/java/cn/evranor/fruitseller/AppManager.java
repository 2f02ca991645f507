/*
 * Keeps a process-wide stack of live activities, so they can be found by class or all finished at
 * once. The stack is static and shared by every caller, and getAppManager lazily creates the
 * single instance.
 */
package cn.evranor.fruitseller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理：BaseActivity创建时加入，销毁时移除
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Iterates over a copy so the stack can change without disturbing the loop; clear
		// afterwards also drops entries whose onDestroy has not run yet.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}

	/**
	 * 获取指定类的Activity，没有时返回null
	 */
	public static Activity getActivity(Class<?> cls) {
		// Stack iterates from bottom to top, so the earliest added match wins; a subclass does not
		// match because the classes must be equal.
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}
}
