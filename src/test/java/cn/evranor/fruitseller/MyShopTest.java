/*
 * Covers MainActivity's my-shop tab against the test backend. It edits the name, delivery distance
 * and start price through dialogs, and uses the address, hours and open/close pages, photo upload,
 * password change and the settings pages. Most changes are checked on the shop page and then in
 * the profile returned by a fresh login, so a value kept only on the device fails. Dialogs are
 * taken as the latest shown one, and the main looper is idled after clicks so posted work has run
 * before asserting.
 */
package cn.evranor.fruitseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evranor.fruitseller.bean.User;
import cn.evranor.fruitseller.fragment.MyShopSettingGNJSFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingGYWMFragment;
import cn.evranor.fruitseller.fragment.MyShopSettingSPGGFragment;
import cn.evranor.fruitseller.service.PrivateTaskService;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.NewLoginAct;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import cn.evranor.fruitseller.ui.cls.ShopingCar;
import com.umeng.fb.ConversationActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import kankan.wheel.widget.WheelView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 11: my shop: shop information, address, hours, open/close, photo, account, settings. */
public class MyShopTest extends AppTestCase {

	/**
	 * Set by shopTab; later steps use it to reach other tabs and to check that it finishes on
	 * logout.
	 */
	private MainActivity main;

	/** Signs in the seeded shop and opens MainActivity's my-shop tab. */
	private View shopTab() throws Exception {
		main = start(MainActivity.class, logInShop());
		// Tab 5 is the my-shop tab.
		return tab(main, 5);
	}

	/** Clicks a row of the shop page and starts the page it opens. */
	private <T extends Activity> T row(View page, int id) throws Exception {
		assertTrue(page.findViewById(id).performClick());
		return startNext();
	}

	private static String str(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails if the latest dialog was already dismissed, so each step works on the dialog it
		// just opened.
		assertTrue(d.isShowing());
		return d;
	}

	private static void clickIn(Dialog d, int id) {
		assertTrue(d.findViewById(id).performClick());
		// Runs work the click posted, such as dismissing the dialog, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in again: the profile the stand-in now holds. */
	private User stored(String pwd) throws Exception {
		// A fresh login replaces the local login user with the profile the server returns.
		assertNotNull(logIn(SHOP_TEL, pwd));
		return AppContext.getInstance().getLoginUser();
	}

	@Test
	public void shopInformationShowsAndSavesNameDistanceAndStartPrice() throws Exception {
		View page = shopTab();
		assertEquals("鲜果坊", text(page, R.id.shop_name));
		assertEquals("深圳市南山区科技园南路18号", text(page, R.id.shop_address));
		assertEquals("1.5km", text(page, R.id.shop_distance));
		assertEquals(str(R.string.shop_send_price, "20"), text(page, R.id.shop_start_price_txt));
		assertEquals("08:00~22:00", text(page, R.id.shop_hours));
		assertEquals(str(R.string.shop_open_state), text(page, R.id.shop_open_or_close_txt));
		ImageView photo = page.findViewById(R.id.shop_photo);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		page.findViewById(R.id.shop_area_name).performClick();
		Dialog name = dialog();
		((EditText) name.findViewById(R.id.et_shopname)).setText(" ");
		clickIn(name, R.id.btn_dialog_ok);
		// A name of a single space counts as empty: the toast appears and the dialog stays open.
		assertEquals("商铺名不能为空", lastToast());
		assertTrue(name.isShowing());
		((EditText) name.findViewById(R.id.et_shopname)).setText("果园新店");
		clickIn(name, R.id.btn_dialog_ok);
		waitFor(() -> text(page, R.id.shop_name).equals("果园新店"));
		assertFalse(name.isShowing());

		page.findViewById(R.id.shop_area_distance).performClick();
		Dialog distance = dialog();
		((WheelView) distance.findViewById(R.id.wv_shop_distance)).setCurrentItem(3);
		clickIn(distance, R.id.btn_dialog_distance_ok);
		// Wheel entry 3 shows as 2.0km; confirming the dialog unmoved gives its first entry,
		// 0.5km.
		waitFor(() -> text(page, R.id.shop_distance).equals("2.0km"));
		page.findViewById(R.id.shop_area_distance).performClick();
		clickIn(dialog(), R.id.btn_dialog_distance_ok); // confirmed as opened: the wheel's first entry
		waitFor(() -> text(page, R.id.shop_distance).equals("0.5km"));

		page.findViewById(R.id.shop_start_price).performClick();
		Dialog price = dialog();
		((WheelView) price.findViewById(R.id.start_price_wheel)).setCurrentItem(45);
		clickIn(price, R.id.dialog_positive);
		// Entry 45 of the start-price wheel is shown as 45.
		waitFor(() -> text(page, R.id.shop_start_price_txt).equals(str(R.string.shop_send_price, "45")));

		User user = stored(SHOP_PWD);
		assertEquals("果园新店", user.getShopName());
		// The distance comes back in metres: the last pick, 0.5km, is stored as 500.
		assertEquals("500", user.getPush_radius());
		assertEquals("45", user.getStartPrice());
	}

	@Test
	public void addressIsSaved() throws Exception {
		View page = shopTab();
		SimpleBackActivity address = row(page, R.id.shop_area_address);
		// The detail field opens with the seeded street address.
		assertEquals("科技园南路18号", text(address.getWindow().getDecorView(), R.id.shop_address_detail));
		type(address, R.id.shop_address_province, "浙江省");
		type(address, R.id.shop_address_city, "杭州市");
		type(address, R.id.shop_address_town, "西湖区");
		type(address, R.id.shop_address_detail, "文三路8号");
		click(address, R.id.shop_address_save);
		waitFor(address::isFinishing);
		// Lets the shop page's refresh run after the address page finishes; the shown address
		// joins city, town and detail without the province.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("杭州市西湖区文三路8号", text(page, R.id.shop_address));

		User user = stored(SHOP_PWD);
		assertEquals("浙江省", user.getProvince());
		assertEquals("杭州市西湖区文三路8号", user.getCity() + user.getTown() + user.getAddress());
	}

	/** Picks hour and minute entries on the hours dialog the button opens and confirms. */
	private static void pickTime(Activity hours, int button, int hour, int minEntry) {
		// The minute wheel takes an entry index rather than a minute: entry 3 gives 30 and entry 0
		// gives 00, so (9, 3) shows 09:30.
		click(hours, button);
		Dialog d = dialog();
		((WheelView) d.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) d.findViewById(R.id.mins)).setCurrentItem(minEntry);
		clickIn(d, R.id.dialog_positive);
	}

	@Test
	public void hoursAndOpenOrCloseAreSaved() throws Exception {
		View page = shopTab();
		SimpleBackActivity hours = row(page, R.id.shop_hours_setting);
		pickTime(hours, R.id.shop_start_time, 9, 3);
		pickTime(hours, R.id.shop_end_time, 21, 0);
		assertEquals("09:30", text(hours.getWindow().getDecorView(), R.id.shop_start_time));
		click(hours, R.id.btn_open_or_close_save);
		waitFor(hours::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("09:30~21:00", text(page, R.id.shop_hours));

		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects each MediaPlayer created from here on, to check which tone plays.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		DataSource stopTone = DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.stop_order);
		// Registers the stop tone with a 500 ms duration so Robolectric's player can prepare and
		// start it.
		ShadowMediaPlayer.addMediaInfo(stopTone, new ShadowMediaPlayer.MediaInfo(500, 0));
		SimpleBackActivity openClose = row(page, R.id.shop_open_or_close_state);
		openClose.findViewById(R.id.shop_open_or_close_tb).performClick(); // the open shop is switched off
		waitFor(openClose::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(str(R.string.shop_close_state), text(page, R.id.shop_open_or_close_txt));
		// Closing the shop creates exactly one player, playing the stop tone.
		assertEquals(1, players.size());
		assertEquals(stopTone, players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		User user = stored(SHOP_PWD);
		assertEquals("09:30", user.getOpenTime());
		assertEquals("21:00", user.getCloseTime());
		// A push flag of 0 is the closed state.
		assertEquals("0", user.getPushFlag());
	}

	@Test
	public void hoursAndOpenOrCloseSavedWhenLeftBeforeTheReplyAndKeptWhenRefused() throws Exception {
		View page = shopTab();
		SimpleBackActivity hours = row(page, R.id.shop_hours_setting);
		pickTime(hours, R.id.shop_start_time, 7, 0);
		click(hours, R.id.btn_open_or_close_save);
		// The page is destroyed before the reply; the saved hours must still reach the login user
		// and the shop page.
		leave(hours);
		waitFor(() -> "07:00".equals(AppContext.getInstance().getLoginUser().getOpenTime()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:00~22:00", text(page, R.id.shop_hours));

		SimpleBackActivity openClose = row(page, R.id.shop_open_or_close_state);
		openClose.findViewById(R.id.shop_open_or_close_tb).performClick();
		leave(openClose);
		// Closing the shop while leaving the page must also reach the login state.
		waitFor(() -> !AppContext.getInstance().getPushFlag());

		// the session ended elsewhere: the server refuses to open the shop, and it stays closed
		expireSession();
		openClose = row(page, R.id.shop_open_or_close_state);
		openClose.findViewById(R.id.shop_open_or_close_tb).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(lastToast()));
		// The refused request must not turn the local open flag on.
		assertFalse(AppContext.getInstance().getPushFlag());
	}

	/** The picked photo is 4:3; the seeded shop photo is square. */
	private static boolean isFourByThree(Bitmap b) {
		// 1600×1200 passes since 1600×3 = 4800 = 1200×4.
		return b.getWidth() * 3 == b.getHeight() * 4;
	}

	@Test
	public void pickedPhotoIsShrunkUploadedAndShown() throws Exception {
		View page = shopTab();
		ImageView shown = page.findViewById(R.id.shop_photo);
		SimpleBackActivity photoPage = row(page, R.id.shop_area_photo);
		// the page asked for an upload token: run the service as the system would
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric does not run started services itself, so the IntentService is built and its
		// intent handled directly.
		Robolectric.buildIntentService(PrivateTaskService.class, service).create().handleIntent();
		waitFor(() -> AppContext.getInstance().getUpToken() != null);

		click(photoPage, R.id.btn_album);
		// The album button starts a picker for a result; the test answers it with its own file.
		Intent pick = shadowOf(photoPage).getNextStartedActivityForResult().intent;
		File picked = new File(photoPage.getCacheDir(), "garden.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A 1600×1200 JPEG, so the shrink to 800×600 can be measured.
			Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(photoPage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The upload is done once the login user's image name ends with the picked file's name.
		waitFor(() -> AppContext.getInstance().getLoginUser().getShopImage().endsWith("_garden.jpg"));
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && isFourByThree(((BitmapDrawable) shown.getDrawable()).getBitmap()));

		User user = stored(SHOP_PWD);
		assertEquals("_garden.jpg", user.getShopImage()); // the thumbnail is made inside the album dir
		BufferedImage stored = ImageIO.read(new URL(user.getShopUrl() + "/" + user.getShopImage()));
		assertEquals(800, stored.getWidth()); // shrunk to at most 800 px
		assertEquals(600, stored.getHeight());
	}

	@Test
	public void passwordChangeLogsOutAndNewPasswordWorks() throws Exception {
		View page = shopTab();
		SimpleBackActivity account = row(page, R.id.shop_area_accout);
		// The account page shows the signed-in phone.
		assertEquals(SHOP_TEL, text(account.getWindow().getDecorView(), R.id.accout_phone));
		click(account, R.id.accout_area_resetpwd);
		SimpleBackActivity repwd = startNext();
		type(repwd, R.id.et_repwd_old, "000000");
		type(repwd, R.id.et_repwd_new1, "654321");
		type(repwd, R.id.et_repwd_new2, "654321");
		click(repwd, R.id.btn_repwd_save);
		// The old password is checked before any request, so the toast is there without waiting.
		assertEquals("旧密码不正确", lastToast());
		type(repwd, R.id.et_repwd_old, SHOP_PWD);
		click(repwd, R.id.btn_repwd_save);
		waitFor(() -> "密码修改成功,请重新登录".equals(lastToast()));
		// After the change the session ends: the user is logged out, MainActivity finishes and the
		// login screen is started.
		assertFalse(AppContext.getInstance().isLogin());
		assertTrue(main.isFinishing());
		assertTrue(startNext() instanceof NewLoginAct);
		// The old password is now refused and the new one accepted.
		assertNull(logIn(SHOP_TEL, SHOP_PWD));
		assertNotNull(logIn(SHOP_TEL, "654321"));
	}

	@Test
	public void settingsPages() throws Exception {
		View page = shopTab();
		// one dealer product in the stock-ordering cart
		ViewGroup tabs = main.findViewById(R.id.main_tabs);
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView stock = main.findViewById(R.id.lv_purchase_new_list);
		waitFor(() -> stock.getChildCount() > 0);
		((ViewGroup) stock.getChildAt(0).findViewById(R.id.cnv_purchase_new_item_number)).getChildAt(2).performClick();
		click(main, R.id.iv_purchase_new_car_bg);
		shadowOf(main).getNextStartedActivity(); // the order page, not needed here
		// The cart is kept in the application bundle under ShopingCar.SERIALIZABLE_KEY, which exit
		// must clear.
		assertTrue(AppContext.getApplicationBundle().containsKey(ShopingCar.SERIALIZABLE_KEY));
		// Returns to the my-shop tab so the settings row can be used.
		tabs.getChildAt(5).performClick();
		SimpleBackActivity settings = row(page, R.id.shop_area_setting);

		click(settings, R.id.setting_area_2);
		// Row 2 checks for updates; the backend reports no newer version.
		waitFor(() -> "已经是最新版本了".equals(lastToast()));

		// Rows 1, 3 and 5 each open a SimpleBackActivity whose content fragment must be the class
		// at the same index.
		int[] rows = { R.id.setting_area_1, R.id.setting_area_3, R.id.setting_area_5 };
		Class<?>[] pages = { MyShopSettingGNJSFragment.class, MyShopSettingSPGGFragment.class, MyShopSettingGYWMFragment.class };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			SimpleBackActivity p = startNext();
			assertTrue(pages[i].isInstance(p.getSupportFragmentManager().findFragmentById(android.R.id.content)));
		}

		click(settings, R.id.setting_area_4);
		ConversationActivity feedback = startNext();
		// The feedback screen is reached by child position: a message list, then an input row of
		// text field and send button.
		ViewGroup screen = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
		ListView thread = (ListView) screen.getChildAt(0);
		ViewGroup input = (ViewGroup) screen.getChildAt(1);
		((EditText) input.getChildAt(0)).setText("希望增加夜间配送");
		assertTrue(input.getChildAt(1).performClick());
		// The sent text becomes the last item of the thread.
		assertEquals("希望增加夜间配送", thread.getAdapter().getItem(thread.getAdapter().getCount() - 1));

		click(settings, R.id.setting_area_6);
		SimpleBackActivity sign = startNext();
		type(sign, R.id.setting_yg_name, "王小二");
		// Submitting a staff name on the sign-in page finishes it with a success toast.
		click(sign, R.id.setting_submit_btn);
		waitFor(sign::isFinishing);
		assertEquals("签到成功！", lastToast());

		click(settings, R.id.setting_area_call);
		Intent call = shadowOf(settings).getNextStartedActivity();
		// The call row dials the support number directly with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		click(settings, R.id.exit_btn);
		// Exit logs out, empties the cart, hides the cart count on the stock tab, finishes
		// MainActivity and opens the login screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppContext.getInstance().isLogin());
		assertFalse(AppContext.getApplicationBundle().containsKey(ShopingCar.SERIALIZABLE_KEY));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_purchase_new_car_number).getVisibility());
		assertTrue(main.isFinishing());
		assertTrue(startNext() instanceof NewLoginAct);
	}
}
