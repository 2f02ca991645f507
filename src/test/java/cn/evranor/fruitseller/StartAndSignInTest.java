package cn.evranor.fruitseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.evranor.fruitseller.bean.Result;
import cn.evranor.fruitseller.fragment.GetCrashFragment;
import cn.evranor.fruitseller.fragment.MyShopInformationFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingGNJSFragment;
import cn.evranor.fruitseller.fragment.ProductCategoryListFragment;
import cn.evranor.fruitseller.fragment.PurchaseCardFragment;
import cn.evranor.fruitseller.fragment.PurchaseListFragment;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.NewLoginAct;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import cn.evranor.fruitseller.ui.SplashAct;
import cn.evranor.fruitseller.viewpagerfragment.OrdersViewPagerFragment;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 6: first start, sign-in, auto-login, register, forgotten password, forced logout. */
public class StartAndSignInTest extends AppTestCase {

	/** Starts SplashAct and lets its fade end; returns the activity it opens. */
	private <T extends android.app.Activity> T splash() throws Exception {
		start(SplashAct.class);
		// Advancing the main looper's clock by 1600 ms runs the splash fade's delayed work;
		// peekNextStartedActivity leaves the intent queued for startNext.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return startNext();
	}

	@Test
	public void firstStartShowsIntroThenLogin() throws Exception {
		// On a first start the splash opens the feature-intro fragment, not the login screen.
		SimpleBackActivity intro = splash();
		assertTrue(intro.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MyShopSettingGNJSFragment);
		click(intro, R.id.btn_gnjs_start);
		assertTrue(intro.isFinishing());
		assertTrue(startNext() instanceof NewLoginAct);
		// The start button clears the first-start flag, so a second splash goes straight to
		// NewLoginAct.
		assertFalse(AppContext.isFristStart());
		assertTrue(splash() instanceof NewLoginAct);
	}

	@Test
	public void logInOpensMainWithTabs() throws Exception {
		// A wrong password makes logIn return null, shows a toast and leaves the app logged out.
		assertNull(logIn(SHOP_TEL, "wrong"));
		assertEquals("账号或密码错误", lastToast());
		assertFalse(AppContext.getInstance().isLogin());

		MainActivity main = start(MainActivity.class, logInShop());
		// The push radius comes from the login, compared with a tolerance of 0.
		assertEquals(1500, AppContext.getInstance().getPushRadius(), 0);
		ViewGroup tabs = main.findViewById(R.id.main_tabs);
		Class<?>[] pages = { OrdersViewPagerFragment.class, ProductCategoryListFragment.class, PurchaseCardFragment.class,
				PurchaseListFragment.class, GetCrashFragment.class, MyShopInformationFragment.class };
		for (int i = 0; i < pages.length; i++) {
			tabs.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag("tab" + i)));
			assertTrue(tabs.getChildAt(i).isSelected());
		}
	}

	@Test
	public void storedUserLogsInAutomatically() throws Exception {
		logInShop();
		// With every activity finished, the first-start flag off and the user stored by the login,
		// the splash must log in on its own and open MainActivity.
		AppManager.getAppManager().finishAllActivity();
		AppContext.setFristStart(false);
		assertTrue(splash() instanceof MainActivity);
	}

	/** Opens a page from a login-screen link, asks it for an SMS code for tel and types in the code sent. */
	private SimpleBackActivity pageWithCode(int link, int phone, int getCode, int code, String tel) throws Exception {
		click(start(NewLoginAct.class), link);
		SimpleBackActivity page = startNext();
		type(page, phone, tel);
		click(page, getCode);
		// The code is read back from the server once it has recorded one for tel, so no SMS has to
		// be received.
		waitFor(() -> server.lastCode(tel) != null);
		type(page, code, server.lastCode(tel));
		return page;
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String tel = "13912345678";
		SimpleBackActivity page = pageWithCode(R.id.tv_login_register, R.id.et_register_phone, R.id.btn_register_code,
				R.id.et_register_code, tel);
		type(page, R.id.et_register_shopname, "新鲜果园");
		type(page, R.id.et_register_pwd, "abc123");
		click(page, R.id.btn_register_ok);
		waitFor(page::isFinishing);
		// Logging in with the new account's number and password must succeed and give the shop
		// name entered at registration.
		assertNotNull(logIn(tel, "abc123"));
		assertEquals("新鲜果园", AppContext.getInstance().getLoginUser().getShopName());
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		SimpleBackActivity page = pageWithCode(R.id.tv_login_forget, R.id.et_forget_phone, R.id.btn_get_code,
				R.id.et_forget_code, SHOP_TEL);
		type(page, R.id.et_forget_new1, "654321");
		type(page, R.id.et_forget_new2, "654320");
		click(page, R.id.btn_forget_ok);
		// Different new passwords only show a toast; the page stays open for correction.
		assertEquals("前后密码不一致", lastToast());
		type(page, R.id.et_forget_new2, "654321");
		click(page, R.id.btn_forget_ok);
		waitFor(page::isFinishing);
		// After the reset the old password fails and the new one works.
		assertNull(logIn(SHOP_TEL, SHOP_PWD));
		assertNotNull(logIn(SHOP_TEL, "654321"));
	}

	@Test
	public void aReplyCutShortIsNoSuccess() {
		// The JSON is cut off mid-object; parseResult must report failure, not throw.
		assertFalse(Result.parseResult(new ByteArrayInputStream("{\"error_flag\":0,\"data\":{".getBytes())).OK());
	}

	@Test
	public void expiredSessionForcesLogout() throws Exception {
		Intent intent = logInShop();
		// The session ends after login, so MainActivity, started with the still-stored login, must
		// finish and send the user to NewLoginAct.
		expireSession();
		MainActivity main = start(MainActivity.class, intent);
		waitFor(main::isFinishing);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewLoginAct.class.getName(), login.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is what allows an activity to be started from a context that is
		// not an activity.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
