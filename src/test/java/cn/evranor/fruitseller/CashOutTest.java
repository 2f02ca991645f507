/*
 * Drives the cash-out screens end to end against the test backend: MainActivity's cash-out tab,
 * and the account, withdrawal-password, fast-withdrawal and record pages reached from it, plus the
 * new-order reminder settings. Most tests sign in the seeded shop once. They restart MainActivity
 * from that login intent whenever fresh data from the server is needed. Results are read from
 * views, toasts and the saved login state.
 */
package cn.evranor.fruitseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evranor.fruitseller.api.ApiHttpClient;
import cn.evranor.fruitseller.bean.SimpleBackPage;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import cn.evranor.fruitseller.util.UIHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: cash-out home, bank account, withdrawal password, withdrawals, records, reminders. */
public class CashOutTest extends AppTestCase {

	/**
	 * Login intent reused by cashHome; JUnit creates a new test instance per test, so each test
	 * signs in at most once unless it sets this itself.
	 */
	private Intent mainIntent;

	/** Starts MainActivity for the signed-in shop, opens the cash-out tab and waits for its account info. */
	private View cashHome() throws Exception {
		if (mainIntent == null) {
			mainIntent = logInShop();
		}
		// Tab 4 is the cash-out tab; a fresh MainActivity makes the home load its account info
		// from the server again.
		View home = tab(start(MainActivity.class, mainIntent), 4);
		// The error layout turns GONE once the account info has loaded.
		waitFor(() -> home.findViewById(R.id.error_layout).getVisibility() == View.GONE);
		return home;
	}

	/** Taps a row of the cash-out home and returns the page it opens. */
	private SimpleBackActivity row(View home, int id) throws Exception {
		assertTrue(home.findViewById(id).performClick());
		return startNext();
	}

	/** Types an amount and the withdrawal password on the fast-withdrawal page and taps withdraw. */
	private static void withdraw(Activity fast, String amount, String pwd) {
		type(fast, R.id.fastget_input_number, amount);
		type(fast, R.id.fastget_input_pwd, pwd);
		click(fast, R.id.fastget_get);
	}

	@Test
	public void homeShowsAccountAfterLoadingWithRetry() throws Exception {
		mainIntent = logInShop();
		ApiHttpClient.API_URL = server.baseUrl() + "down/"; // the stand-in answers 404 there
		MainActivity main = start(MainActivity.class, mainIntent);
		View home = tab(main, 4);
		View empty = home.findViewById(R.id.error_layout);
		// The first request is still in flight, so the progress shows; once it fails the error
		// layout stays visible with the network-error text.
		assertEquals(View.VISIBLE, home.findViewById(R.id.error_progress).getVisibility());
		waitFor(() -> home.findViewById(R.id.error_progress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(main.getString(R.string.error_view_network_error), text(home, R.id.error_text));

		// With the URL restored, tapping the error layout retries, and the seeded shop's account
		// then reads as set.
		ApiHttpClient.API_URL = server.baseUrl();
		assertTrue(empty.performClick());
		assertEquals(View.VISIBLE, home.findViewById(R.id.error_progress).getVisibility());
		waitFor(() -> empty.getVisibility() == View.GONE);
		assertEquals("已设置", text(home, R.id.getcrash_accout_show));
	}

	@Test
	public void bankAccountIsSavedThenShownAsSet() throws Exception {
		String tel = "13912345678";
		// Registers a new shop, reading the verification code the backend recorded for its phone,
		// so this account starts with no bank card.
		SimpleBackActivity reg = openPage(SimpleBackPage.LOGIN_REGISTER, null);
		type(reg, R.id.et_register_phone, tel);
		click(reg, R.id.btn_register_code);
		waitFor(() -> server.lastCode(tel) != null);
		type(reg, R.id.et_register_code, server.lastCode(tel));
		type(reg, R.id.et_register_shopname, "新鲜果园");
		type(reg, R.id.et_register_pwd, "abc123");
		click(reg, R.id.btn_register_ok);
		waitFor(reg::isFinishing);
		mainIntent = logIn(tel, "abc123");
		View home = cashHome();
		assertEquals("未设置", text(home, R.id.getcrash_accout_show));
		assertTrue(home.findViewById(R.id.getcrash_area_fastget).performClick());
		// The fast-withdrawal row is refused on the page with a toast.
		assertEquals("账户设置没有设置银行卡信息，不能提现", lastToast());

		SimpleBackActivity page = row(home, R.id.getcrash_area_accout);
		Spinner banks = page.findViewById(R.id.getcrash_accout_bank_name);
		// The bank list fills asynchronously; entry 5, the sixth of seven, is the one later shown
		// as 招商银行.
		waitFor(() -> banks.getCount() == 7);
		banks.setSelection(5);
		type(page, R.id.getcrash_accout_bank_area, "广东省广州市");
		type(page, R.id.getcrash_accout_payee_name, "王芳");
		type(page, R.id.getcrash_accout_bank_account, "6225880011223344");
		click(page, R.id.getcrash_accout_save);
		waitFor(page::isFinishing);
		assertEquals("已设置", text(home, R.id.getcrash_accout_show));
		// a later start gets the account from the stand-in
		SimpleBackActivity fast = row(cashHome(), R.id.getcrash_area_fastget);
		assertEquals("招商银行", text(fast, R.id.fastget_bank_name));
		assertEquals("王芳", text(fast, R.id.fastget_bank_person));
		assertEquals("6225880011223344", text(fast, R.id.fastget_bank_number));
	}

	@Test
	public void withdrawalPasswordIsSetOnItsPage() throws Exception {
		SimpleBackActivity fast = row(cashHome(), R.id.getcrash_area_fastget);
		UIHelper.showGetCrashSetFastGetPwd(fast); // what the page's "not set" dialog opens
		SimpleBackActivity page = startNext();
		type(page, R.id.et_setpwd_new1, "135790");
		type(page, R.id.et_setpwd_new2, "135791");
		click(page, R.id.btn_setpwd_save);
		// The mismatch is checked before any request, so the toast is there without waiting.
		assertEquals("前后密码不一致", lastToast());
		type(page, R.id.et_setpwd_new2, "135790");
		click(page, R.id.btn_setpwd_save);
		waitFor(page::isFinishing);
		assertEquals("密码设置成功", lastToast());
		// the stand-in now takes the new password
		withdraw(fast, "100", "135790");
		waitFor(fast::isFinishing);
		assertEquals("提现申请提交成功", lastToast());

		// the session ended elsewhere: the refused password is not reported as set
		expireSession();
		page = openPage(SimpleBackPage.GETCRASH_ACCOUT_SETPWD, null);
		type(page, R.id.et_setpwd_new1, "246802");
		type(page, R.id.et_setpwd_new2, "246802");
		// Clearing toasts first means showedToast below only sees toasts raised by this save.
		ShadowToast.reset();
		click(page, R.id.btn_setpwd_save);
		waitFor(() -> "登录已失效，请重新登录".equals(lastToast()));
		assertFalse(ShadowToast.showedToast("密码设置成功"));
	}

	@Test
	public void withdrawalLowersTheBalance() throws Exception {
		SimpleBackActivity fast = row(cashHome(), R.id.getcrash_area_fastget);
		WebView rules = fast.findViewById(R.id.wv_crash_regulation);
		// The withdrawal rules page is loaded from the API base URL.
		assertEquals(server.baseUrl() + "1.html", shadowOf(rules).getLastLoadedUrl());
		assertEquals("1280.00", text(fast, R.id.fastget_getable));
		assertEquals("600.00", text(fast, R.id.fastget_hasget));
		// After withdrawing 200 the available amount drops from 1280.00 to 1080.00 and the
		// withdrawn total rises from 600.00 to 800.00.
		withdraw(fast, "200", "888888");
		waitFor(fast::isFinishing);
		assertEquals("提现申请提交成功", lastToast());

		fast = row(cashHome(), R.id.getcrash_area_fastget);
		assertEquals("1080.00", text(fast, R.id.fastget_getable));
		assertEquals("800.00", text(fast, R.id.fastget_hasget));
	}

	@Test
	public void withdrawalRefusesBadAmountAndWrongPassword() throws Exception {
		SimpleBackActivity fast = row(cashHome(), R.id.getcrash_area_fastget);
		// The first three are rejected on the page without waiting: '.' is no number, 99 is under
		// the 100 minimum, and 1280.01 exceeds the 1280 available, which the toast prints as
		// 1280.0.
		withdraw(fast, ".", "888888");
		assertEquals("金额格式不正确", lastToast());
		withdraw(fast, "99", "888888");
		assertEquals("金额不能小于100元", lastToast());
		withdraw(fast, "1280.01", "888888");
		assertEquals("可提现金额为1280.0元", lastToast());
		// Only the wrong password needs the server's reply, and the page stays open after it.
		withdraw(fast, "100", "888887");
		waitFor(() -> "提现密码错误".equals(lastToast()));
		assertFalse(fast.isFinishing());
	}

	@Test
	public void recordsListTwentyAPageAndLoadMoreAtTheEnd() throws Exception {
		SimpleBackActivity page = row(cashHome(), R.id.getcrash_area_trans);
		ListView list = page.findViewById(R.id.lv_transdetail_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("1280.00 元", text(page, R.id.trans_getable_money));
		// each figure under the label of what it holds
		ViewGroup confirmed = (ViewGroup) page.findViewById(R.id.trans__get_money).getParent();
		assertEquals("已确认收货金额", ((TextView) confirmed.getChildAt(0)).getText().toString());
		assertEquals(21, list.getAdapter().getCount()); // 20 rows and the footer
		View withdrawal = list.getAdapter().getView(0, null, list), income = list.getAdapter().getView(1, null, list);
		// Row 0 is a failed withdrawal and row 1 an income whose order number sits on a second
		// line.
		assertEquals("转账失败", text(withdrawal, R.id.tv_transdetail_item_h1));
		assertEquals("120.00", text(withdrawal, R.id.tv_transdetail_item_h4));
		assertEquals("收入", text(income, R.id.tv_transdetail_item_h1));
		assertEquals("订单号\n1042", text(income, R.id.tv_transdetail_item_h2));

		// Selecting the footer reaches the list's end and loads the next 20, giving 40 rows and
		// the footer.
		list.setSelection(20);
		waitFor(() -> list.getAdapter().getCount() == 41);
		// the third page is empty: the footer says so and asks no more
		list.setSelection(40);
		waitFor(() -> {
			TextView footer = list.findViewById(R.id.getcrash_trans_last_item_tv);
			return footer != null && "无更多数据".equals(footer.getText().toString());
		});
	}

	/** Runs MainActivity's new-order alarm and returns the notification it posts. */
	private Notification newOrderNotification(MainActivity main) throws Exception {
		NotificationManager nm = main.getSystemService(NotificationManager.class);
		// Clearing first makes a count of one mean the alarm's own notification.
		nm.cancelAll();
		// Fires the PendingIntent of the next scheduled alarm directly instead of waiting for its
		// time.
		shadowOf(main.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
		waitFor(() -> shadowOf(nm).size() == 1);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void reminderTogglesDecideNewOrderSoundAndVibration() throws Exception {
		MainActivity main = start(MainActivity.class, logInShop());
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_remind));
		SimpleBackActivity page = startNext();
		click(page, R.id.tip_voice); // sound starts on
		click(page, R.id.tip_vibrate);
		// After one tap each, sound is off and vibration on, so the notification has a vibration
		// pattern and no sound.
		assertFalse(AppContext.getVoiceFlag());
		assertTrue(AppContext.getShadeFlag());
		Notification n = newOrderNotification(main);
		assertNull(n.sound);
		assertNotNull(n.vibrate);

		// Tapping both again swaps them: the sound becomes the new_order raw resource and there is
		// no vibration.
		click(page, R.id.tip_voice);
		click(page, R.id.tip_vibrate);
		n = newOrderNotification(main);
		assertEquals("android.resource://cn.evranor.fruitseller/" + R.raw.new_order, String.valueOf(n.sound));
		assertNull(n.vibrate);
	}
}
