package cn.evranor.fruitseller;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import cn.evranor.fruitseller.api.ApiHttpClient;
import cn.evranor.fruitseller.bean.SimpleBackPage;
import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.NewLoginAct;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.viewpagerfragment.OrdersViewPagerFragment;
import com.qiniu.io.IO;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh stand-in backend per test (the app pointed at it), static app state
 * reset, activities started through the app's own intents and destroyed after the test, a bounded wait
 * for loopj replies, and signing in the seeded shop on the real login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final String SHOP_TEL = "13800000000";
	protected static final String SHOP_PWD = "123456";

	protected BackendServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(0);
		ApiHttpClient.API_URL = server.baseUrl();
		IO.UP_HOST = server.baseUrl() + "upload";
		// static state survives between tests: activity stack, current notice, selected order tab
		AppManager.getAppManager().finishAllActivity();
		MainActivity.mNotice = null;
		OrdersViewPagerFragment.sCurrentPage = 0;
	}

	@After
	public void stopBackend() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		AppManager.getAppManager().finishAllActivity();
		server.stop();
	}

	/** Creates, starts and resumes an activity for the intent; it is destroyed after the test. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		started.add(c);
		return c.setup().get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Leaves a started activity as Back does: it is paused, stopped and destroyed, its fragments detached. */
	protected void leave(Activity activity) {
		for (ActivityController<?> c : started) {
			if (c.get() == activity) {
				started.remove(c);
				c.pause().stop().destroy();
				return;
			}
		}
	}

	/** Starts the activity the app asked for last (fails if it asked for none). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T startNext() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Opens a SimpleBackPage as UIHelper does and returns its SimpleBackActivity. */
	protected <T extends Activity> T openPage(SimpleBackPage page, Bundle args) throws ClassNotFoundException {
		UIHelper.showSimpleBack(RuntimeEnvironment.getApplication(), page, args);
		return startNext();
	}

	/** Runs the main looper (where loopj delivers replies) until done holds; fails after about 10 s. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Taps MainActivity's tab index and returns the tab's view, its requests sent but not yet answered. */
	protected static View tab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
	}

	/** Posts a form with the session to the stand-in; returns the reply's data. */
	protected JsonNode post(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "appapi_v4/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write((form + "&sTel=" + SHOP_TEL + "&uToken=" + AppContext.getInstance().getToken()).getBytes(UTF_8));
		return new ObjectMapper().readTree(c.getInputStream()).path("data");
	}

	/** The session ends elsewhere: the app keeps a token the stand-in no longer takes. */
	protected static void expireSession() {
		User user = AppContext.getInstance().getLoginUser();
		user.setuToken("expired");
		AppContext.getInstance().saveUserInfo(user);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Signs in on NewLoginAct as a user does and waits for the answer. Returns the intent it starts
	 * (MainActivity), or null when it stays on login with a toast.
	 */
	protected Intent logIn(String tel, String pwd) throws InterruptedException {
		NewLoginAct login = start(NewLoginAct.class);
		type(login, R.id.et_login_phone, tel);
		type(login, R.id.et_login_pwd, pwd);
		ShadowToast.reset();
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login.isFinishing() ? shadowOf(login).getNextStartedActivity() : null;
	}

	/**
	 * Signs in the seeded shop: AppContext then holds its user and session token. Returns the intent
	 * of the MainActivity login started (not yet built: start(MainActivity.class, intent)).
	 */
	protected Intent logInShop() throws InterruptedException {
		Intent main = logIn(SHOP_TEL, SHOP_PWD);
		assertNotNull(lastToast(), main);
		return main;
	}
}
