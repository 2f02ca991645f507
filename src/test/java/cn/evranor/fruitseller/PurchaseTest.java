/*
 * Robolectric tests of the purchasing screens: tab 2's product list and cart, cart persistence
 * across MainActivity instances, submitting a stock order through to the pay page, the
 * dealer-order tabs with confirm and cancel, and tab 3's purchase-info list and detail. The
 * helpers build on each other: tab opens MainActivity, rows waits for a list to load, add presses
 * a row's plus, and dealerOrders, ordersTab and orderDetail walk into the order screens. Tests
 * drive the UI with performClick or real touch events. They check the screens and also the backend
 * state, which they read back with post. Blocks synchronized on server hold its monitor so that a
 * screen can be opened or left before its reply is served.
 */
package cn.evranor.fruitseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.fragment.PurchaseCardFragment;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: stock ordering from dealers, dealer orders, purchase info. */
public class PurchaseTest extends AppTestCase {

	/** Signs in, opens MainActivity and selects its tab index; returns that tab's view. */
	private View tab(int index) throws Exception {
		// Each call signs in again and starts a new MainActivity; tests that need the activity
		// itself call tab(main, index) instead.
		return tab(start(MainActivity.class, logInShop()), index);
	}

	/** Waits until the list holds n items and shows its first rows; returns it. */
	private static ListView rows(View parent, int id, int n) throws InterruptedException {
		ListView list = parent.findViewById(id);
		// The adapter check comes first so size never runs on a null adapter; requiring a laid-out
		// child lets callers use getChildAt(0) at once.
		waitFor(() -> list.getAdapter() != null && size(list) == n && list.getChildCount() > 0);
		return list;
	}

	/** Waits until the view shows an image from the stand-in (64 px wide; the placeholders are 48). */
	private static void waitForImage(ImageView view) throws InterruptedException {
		// A BitmapDrawable alone is not enough, since a placeholder can be one too; only the width
		// separates the loaded image.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
	}

	/** The items a list holds (without a ListBaseAdapter's footer). */
	private static int size(ListView list) {
		// getDataSize leaves out the footer row that getCount would include, so n counts data
		// items only; other adapters use getCount as is.
		return list.getAdapter() instanceof ListBaseAdapter ? ((ListBaseAdapter<?>) list.getAdapter()).getDataSize()
				: list.getAdapter().getCount();
	}

	/** Starts the page the app asked for and waits until its text view id shows text; returns its window's view. */
	private View nextPage(int id) throws Exception {
		// Waiting for the text means the page has received and bound its reply, not just been
		// created.
		View page = startNext().getWindow().getDecorView();
		waitFor(() -> text(page, id).length() > 0);
		return page;
	}

	private static Intent nextIntent() {
		// getNextStartedActivity removes the intent it returns, so a later call gives null unless
		// another activity was started; the assertNull checks rely on this.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void browseAndFillCart() throws Exception {
		MainActivity main = start(MainActivity.class, logInShop());
		View tab;
		// Holding the monitor until the main looper has idled means the broadcast's receiver has
		// run before the list can get its data.
		synchronized (server) { // the stand-in answers nothing meanwhile: the cart is cleared while the list loads
			tab = tab(main, 2);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PurchaseCardFragment.BROADCAST_KEY_CLEAR_SHOPCAR));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Four products are expected; row 0 is then the banana box used through the rest of the
		// test.
		ListView list = rows(tab, R.id.lv_purchase_new_list, 4);
		View row = list.getChildAt(0);
		assertEquals("海南香蕉整箱", text(row, R.id.tv_purchase_new_item_title));
		assertEquals("￥58.00", text(row, R.id.tv_purchase_new_item_price));
		ImageView icon = row.findViewById(R.id.iv_purchase_new_item_icon);
		waitForImage(icon);

		View cart = tab.findViewById(R.id.iv_purchase_new_car_bg);
		TextView badge = tab.findViewById(R.id.tv_purchase_new_car_number);
		cart.performClick();
		// With an empty cart the cart button starts nothing.
		assertNull(nextIntent());

		ViewGroup number = row.findViewById(R.id.cnv_purchase_new_item_number);
		// The number control's children are minus, count text and plus, in that order.
		View minus = number.getChildAt(0), plus = number.getChildAt(2);
		plus.performClick();
		plus.performClick();
		assertEquals("2", ((TextView) number.getChildAt(1)).getText().toString());
		assertEquals("2", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Two minus presses take the count from 2 to 0; the third presses at zero, and the plus
		// that follows reading "1" shows the count stayed at 0 and did not go to -1.
		minus.performClick();
		minus.performClick();
		minus.performClick();
		assertEquals(View.INVISIBLE, badge.getVisibility());
		plus.performClick();
		assertTrue(number.getChildAt(1).isShown());
		assertEquals("1", badge.getText().toString());
		minus.performClick();
		// Back at zero, the minus button hides again and the badge disappears.
		assertEquals(View.INVISIBLE, minus.getVisibility());
		assertEquals(View.INVISIBLE, badge.getVisibility());
		cart.performClick();
		assertNull(nextIntent());

		// Tapping the product image opens its detail page, which shows the name and the
		// description.
		icon.performClick();
		View page = nextPage(R.id.tv_good_detail_name);
		assertEquals("海南香蕉整箱", text(page, R.id.tv_good_detail_name));
		assertEquals("产地直供，七成熟发货", text(page, R.id.tv_good_detail_product_description));
	}

	/** Adds count of the list row at position to the cart with its plus. */
	private static void add(ListView list, int position, int count) {
		// position is a child index among the laid-out rows, which matches the adapter position
		// only while the list is scrolled to the top.
		View plus = ((ViewGroup) list.getChildAt(position).findViewById(R.id.cnv_purchase_new_item_number)).getChildAt(2);
		for (int i = 0; i < count; i++) {
			plus.performClick();
		}
	}

	/** The cart is kept for the next MainActivity (the app left and opened again), also when it was emptied. */
	@Test
	public void emptiedCartStaysEmptyInTheNextMainActivity() throws Exception {
		Intent login = logInShop();
		MainActivity first = start(MainActivity.class, login);
		// Two of the first product go into the cart, so the next MainActivity should show a badge
		// of 2.
		add(rows(tab(first, 2), R.id.lv_purchase_new_list, 4), 0, 2);
		leave(first);

		// The same login intent is reused, so the cart is restored without a new sign-in.
		MainActivity second = start(MainActivity.class, login);
		View tab = tab(second, 2);
		View minus = ((ViewGroup) rows(tab, R.id.lv_purchase_new_list, 4).getChildAt(0).findViewById(R.id.cnv_purchase_new_item_number)).getChildAt(0);
		assertEquals("2", text(tab, R.id.tv_purchase_new_car_number));
		minus.performClick();
		minus.performClick();
		leave(second);

		// The badge stays hidden, so the emptied cart was saved as well and not the earlier count
		// of 2.
		tab = tab(start(MainActivity.class, login), 2);
		rows(tab, R.id.lv_purchase_new_list, 4);
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_purchase_new_car_number).getVisibility());
	}

	/** Taps the view as a finger does, which a view that takes no taps ignores. */
	private static void tap(View v) {
		// Both events carry the same down time t; the up event comes 50 ms later at (1,1), inside
		// the view. A disabled or non-clickable view ignores them, unlike with performClick.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// A view posts its click on ACTION_UP instead of running it at once, so the looper must
		// idle before the click takes effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submitStockOrderOpensPayPage() throws Exception {
		View tab = tab(2);
		ListView list = rows(tab, R.id.lv_purchase_new_list, 4);
		// Row 2 gets one item and then loses it to a minus, so only rows 0 and 1 reach the order
		// page. Row 0's two at 58.00 give the 116.0 checked below.
		add(list, 0, 2);
		add(list, 1, 1);
		add(list, 2, 1);
		((ViewGroup) list.getChildAt(2).findViewById(R.id.cnv_purchase_new_item_number)).getChildAt(0).performClick();
		tab.findViewById(R.id.iv_purchase_new_car_bg).performClick();
		SimpleBackActivity submit = startNext();
		View page = submit.getWindow().getDecorView();
		waitFor(() -> text(page, R.id.tv_purchase_new_submit_all_price).length() > 0);
		assertEquals("店铺：鲜果坊", text(page, R.id.tv_purchase_new_submit_shop));
		assertEquals("电话：" + SHOP_TEL, text(page, R.id.tv_purchase_new_submit_phone));
		assertEquals("地址：深圳市南山区科技园南路18号", text(page, R.id.tv_purchase_new_submit_address));
		assertEquals("运费：￥8.00", text(page, R.id.tv_purchase_new_submit_carriage));
		assertEquals("总价：￥244.0", text(page, R.id.tv_purchase_new_submit_all_price));
		// The products frame holds one container whose children are the ordered products, one view
		// each.
		ViewGroup products = (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_purchase_new_submit_products)).getChildAt(0);
		assertEquals(2, products.getChildCount());
		assertEquals("海南香蕉整箱", text(products.getChildAt(0), R.id.tv_purchase_product_title));
		assertEquals("X2", text(products.getChildAt(0), R.id.tv_purchase_product_number));
		assertEquals("￥116.0", text(products.getChildAt(0), R.id.tv_purchase_product_price));

		View commit = submit.findViewById(R.id.tv_purchase_new_submit_commit);
		tap(commit);
		tap(commit); // before the reply: no second order
		// The submit page finishes once the order is placed, and then the pay page is started.
		waitFor(submit::isFinishing);
		View payPage = nextPage(R.id.pay_order_id);
		assertEquals("订单号：5004", text(payPage, R.id.pay_order_id));
		assertEquals("合计：￥244.00", text(payPage, R.id.pay_order_total));
		assertEquals("订单状态：新订单", text(payPage, R.id.pay_order_status));
		// Order 5004 is the one just shown; asking for 5005 gives a JSON null, showing the second
		// tap created no further order.
		assertTrue(post("shop_security/get_dealer_order_info", "order_id=5005").isNull());
	}

	/** Opens the dealer orders from MainActivity's menu; returns the page. */
	private SimpleBackActivity dealerOrders() throws Exception {
		MainActivity main = start(MainActivity.class, logInShop());
		// clickMenuItem returns whether the activity handled the item.
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_purchase_orders));
		return startNext();
	}

	/** Selects the dealer-order tab index and waits for its list to hold n orders. */
	private static ListView ordersTab(SimpleBackActivity page, int index, int n) throws InterruptedException {
		((ViewGroup) page.findViewById(R.id.pager_tabstrip)).getChildAt(index).performClick();
		// Idling lets the tab strip's click switch the pager and attach the page fragment before
		// it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = page.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager();
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
		// item id defaults to the position; the pager lives in the child fragment manager of the
		// fragment in android.R.id.content.
		Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
		return rows(f.getView(), R.id.listview, n);
	}

	/** Opens the detail page of the list's row at position with its button. */
	private SimpleBackActivity orderDetail(ListView list, int position) throws Exception {
		// performClick returns true only when a click listener is set, so this also checks that
		// the row's button is wired.
		assertTrue(list.getChildAt(position).findViewById(R.id.purchase_order_list_show_btn).performClick());
		return startNext();
	}

	@Test
	public void dealerOrdersConfirmAndCancel() throws Exception {
		SimpleBackActivity page = dealerOrders();
		// Each of the three tabs starts with one order: new 5001, one being sent, and one done.
		ListView fresh = ordersTab(page, 0, 1);
		assertEquals("订单号：5001", text(fresh.getChildAt(0), R.id.purchase_order_list_oid_txt));
		ListView sending = ordersTab(page, 1, 1);
		ListView done = ordersTab(page, 2, 1);

		SimpleBackActivity detail = orderDetail(sending, 0);
		assertEquals("订单号：5002", text(detail.getWindow().getDecorView(), R.id.purchase_order_oid_txt));
		// An order being sent offers only confirmation, so its cancel button is not shown.
		assertFalse(detail.findViewById(R.id.purchase_order_cacle_btn).isShown());
		click(detail, R.id.purchase_order_ok_btn);
		waitFor(detail::isFinishing);
		// The tab lists opened earlier are refreshed in place: confirming moves the order from
		// "sending" to "done", which goes from 1 to 2.
		waitFor(() -> size(sending) == 0 && size(done) == 2);

		detail = orderDetail(fresh, 0);
		assertFalse(detail.findViewById(R.id.purchase_order_ok_btn).isShown());
		click(detail, R.id.purchase_order_cacle_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.order_cancle_reason_on_client_choose).performClick());
		assertTrue(dialog.findViewById(R.id.dialog_positive).performClick());
		waitFor(detail::isFinishing);
		waitFor(() -> size(fresh) == 0 && size(done) == 3);
		// getView builds the third row directly, since that row need not be laid out as a child of
		// the list.
		View cancelled = done.getAdapter().getView(2, null, done);
		assertEquals("订单号：5001", text(cancelled, R.id.purchase_order_list_oid_txt));
		assertEquals("订单状态：商户取消", text(cancelled, R.id.purchase_order_list_status_txt));
		// Choosing the client reason stores "客户原因" as the order's refuse_reason on the backend.
		assertEquals("客户原因", post("shop_security/get_dealer_order_info", "order_id=5001").path("refuse_reason").asText());
	}

	@Test
	public void purchaseInfoListAndDetail() throws Exception {
		// Eighteen purchases, ids 4 to 21, are added, so the list has more than one page: the
		// first load shows 20 items, and scrolling later brings the count to 21.
		for (int id = 4; id <= 21; id++) {
			server.add("purchases", "{\"id\":\"" + id + "\",\"image_title\":\"seed_p_" + id + ".png\"}");
		}
		ListView list = rows(tab(3), R.id.listview, 20);
		ImageView img = list.getChildAt(0).findViewById(R.id.purchase_list_img);
		waitForImage(img);
		synchronized (server) { // a detail page left before its reply has come
			// The first row's detail page is left while its reply is held back; the second row's
			// page must still work normally afterwards.
			assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
			leave(startNext());
		}
		assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
		View page = nextPage(R.id.tv_show_tel);
		assertEquals("新疆哈密瓜批发", text(page, R.id.purchaseinfo_title));
		assertEquals("3.60", text(page, R.id.new_price));
		assertEquals("产地：新疆", text(page, R.id.made_in));
		assertEquals("起批量：300箱", text(page, R.id.least_for));
		ImageView big = page.findViewById(R.id.purchaseInfo_img);
		waitForImage(big);
		assertTrue(page.findViewById(R.id.ib_call_btn).performClick());
		Intent call = nextIntent();
		// The call button starts ACTION_CALL with the poster's number as a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000002", call.getDataString());

		// Selecting position 20, past the 20 loaded rows, scrolls to the end of the list and makes
		// it load the next page.
		list.setSelection(20);
		waitFor(() -> size(list) == 21);
	}

	@Test
	public void cancelNeedsReasonAndNewOrder() throws Exception {
		ListView fresh = ordersTab(dealerOrders(), 0, 1);
		// Two detail pages are opened for the same new order 5001 before either of them acts.
		SimpleBackActivity first = orderDetail(fresh, 0), second = orderDetail(fresh, 0);
		click(first, R.id.purchase_order_cacle_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.dialog_positive).performClick());
		// Pressing OK with no reason chosen or typed only shows a toast and keeps the dialog open.
		assertEquals("请选择一个理由！", lastToast());
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.order_cancle_reason_edt)).setText("价格太高");
		assertTrue(dialog.findViewById(R.id.dialog_positive).performClick());
		waitFor(first::isFinishing);
		JsonNode order = post("shop_security/get_dealer_order_info", "order_id=5001");
		// The backend now holds the cancelled order with the typed reason.
		assertEquals("5", order.path("status").asText());
		assertEquals("价格太高", order.path("refuse_reason").asText());

		// the second page still shows the order as new: the stand-in refuses, the page closes
		click(second, R.id.purchase_order_cacle_btn);
		// The stale page's cancel is refused with a toast, and the first reason is not
		// overwritten.
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.order_cancle_reason_on_product_choose).performClick());
		assertTrue(dialog.findViewById(R.id.dialog_positive).performClick());
		waitFor(second::isFinishing);
		assertEquals("订单已处理，不能取消", lastToast());
		assertEquals("价格太高", post("shop_security/get_dealer_order_info", "order_id=5001").path("refuse_reason").asText());
	}
}
