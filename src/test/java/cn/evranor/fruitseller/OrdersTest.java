/*
 * Drives the shop's orders screen through Robolectric. Before each test it signs in, starts
 * MainActivity, takes the orders view pager fragment by its "tab0" tag and waits until the tabs
 * for catalogs 2, 8 and 3456 have finished their first request. Helpers find a tab's list fragment
 * by the catalog in its arguments, read the orders its adapter holds and draw single rows through
 * the adapter's getView, so assertions see what the list shows. Tests click rows, dialogs and tab
 * strip children, then poll with waitFor until the asynchronous answers from server have reached
 * the lists. Any action that reloads a tab has to be followed by waitLoaded before its adapter is
 * read.
 */
package cn.evranor.fruitseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evranor.fruitseller.base.BaseFragment;
import cn.evranor.fruitseller.base.BaseListFragment;
import cn.evranor.fruitseller.base.ListBaseAdapter;
import cn.evranor.fruitseller.bean.Order;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import cn.evranor.fruitseller.ui.dialog.OrderRefuseDialog;
import cn.evranor.fruitseller.util.UIHelper;
import cn.evranor.fruitseller.viewpagerfragment.OrdersViewPagerFragment;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Issue 7: the order tabs, delivering, refusing, completed orders and the new-order alert. */
public class OrdersTest extends AppTestCase {

	/**
	 * Set again before every test by openOrdersTab.
	 */
	private MainActivity main;
	private OrdersViewPagerFragment orders;

	@Before
	public void openOrdersTab() throws Exception {
		main = start(MainActivity.class, logInShop());
		orders = (OrdersViewPagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
		// Waiting for all three tabs means every test starts with the pager's child fragments
		// created and filled; without it ids() could read an adapter that is still empty.
		for (int catalog : new int[] { 2, 8, 3456 }) {
			waitLoaded(catalog);
		}
	}

	/** The list fragment of the tab with this catalog (2 new, 8 delivering, 3456 completed). */
	private BaseListFragment<?> tab(int catalog) {
		// The tab is matched by its catalog argument rather than by pager position; the null check
		// skips empty slots in the child fragment list.
		for (Fragment f : orders.getChildFragmentManager().getFragments()) {
			if (f != null && f.getArguments().getInt("BUNDLE_KEY_CATALOG") == catalog) {
				return (BaseListFragment<?>) f;
			}
		}
		throw new AssertionError("no tab " + catalog);
	}

	/** Waits until the tab's request has finished (loopj's onFinish ran). */
	private void waitLoaded(int catalog) throws InterruptedException {
		// The tab is looked up again on each poll, and its private mState is read by reflection;
		// the tab counts as loaded once it has a view and that state is back to STATE_NONE.
		waitFor(() -> tab(catalog).getView() != null
				&& (int) ReflectionHelpers.getField(tab(catalog), "mState") == BaseFragment.STATE_NONE);
	}

	private ViewGroup strip() {
		return orders.getView().findViewById(R.id.pager_tabstrip);
	}

	private ListView listView(int catalog) {
		return (ListView) tab(catalog).getView().findViewById(R.id.listview);
	}

	@SuppressWarnings("unchecked")
	private ListBaseAdapter<Order> adapter(int catalog) {
		return (ListBaseAdapter<Order>) listView(catalog).getAdapter();
	}

	/** The order ids the tab lists, e.g. "1002,1001,". */
	private String ids(int catalog) {
		// Each id is followed by a comma, so orders 1002 then 1001 give "1002,1001," and an empty
		// tab gives the empty string that the refuse test checks for.
		StringBuilder sb = new StringBuilder();
		for (Order o : adapter(catalog).getData()) {
			sb.append(o.getId()).append(',');
		}
		return sb.toString();
	}

	private Order order(int catalog, int oId) {
		for (Order o : adapter(catalog).getData()) {
			if (o.getId() == oId) {
				return o;
			}
		}
		throw new AssertionError("order " + oId + " not in tab " + catalog);
	}

	/** The row of the order in the tab's list, as the list shows it. */
	private View row(int catalog, int oId) {
		// The position is the index of the matching order in the adapter's data, and a null
		// convertView makes the adapter inflate a fresh row; order() fails the test when the id is
		// not listed.
		return adapter(catalog).getView(adapter(catalog).getData().indexOf(order(catalog, oId)), null, listView(catalog));
	}

	/** Asserts the texts the page shows, given as pairs of view id and text. */
	private static void assertShows(Activity page, Object... idAndText) {
		// Arguments are read two at a time, an Integer view id and then its expected text, so an
		// odd count or a non-Integer id fails with an exception rather than an assertion.
		for (int i = 0; i < idAndText.length; i += 2) {
			assertEquals(idAndText[i + 1], text(page, (Integer) idAndText[i]));
		}
	}

	/** Opens a new or delivering order from its row's button. */
	private SimpleBackActivity openOrder(int catalog, int oId) throws Exception {
		// performClick returns true only when the button has a click listener, so the assertion
		// also checks the button is wired before startNext takes the page it opened.
		assertTrue(row(catalog, oId).findViewById(R.id.order_weigh_btn).performClick());
		return startNext();
	}

	private void assertCalls(Activity page, int telId, String tel) {
		click(page, telId);
		// The call intent is the next activity start recorded by the application's shadow after
		// the click.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:" + tel), call.getData());
	}

	@Test
	public void tabsListOrdersWithBadgeRefreshAndPaging() throws Exception {
		// Each tab lists its orders newest id first.
		assertEquals("1002,1001,", ids(2));
		assertEquals("1005,1004,", ids(8));
		assertEquals("1009,1008,1007,1006,", ids(3456));
		assertEquals("商家取消", text(row(3456, 1008), R.id.order_type_msg_txt));
		assertEquals("预约时间：2025-06-01 17:30:00", text(row(2, 1002), R.id.order_apointment_txt));
		assertEquals(View.GONE, row(2, 1001).findViewById(R.id.order_apointment_txt).getVisibility());
		// a delivering order shows when it was sent, in its row and on its page
		assertEquals("发货时间：2025-05-31 18:30:00", text(row(8, 1004), R.id.order_time_txt));
		assertShows(openOrder(8, 1004), R.id.order_time_txt, "送货时间：2025-05-31 18:30:00");

		// the badge shows the new-order count while another tab is showing
		assertEquals(View.GONE, orders.mBvNew.getVisibility());
		// Child 1 of the strip is the delivering tab; with the new-order tab no longer shown, the
		// badge appears with the count of 2 new orders.
		strip().getChildAt(1).performClick();
		waitLoaded(8);
		assertEquals("2", orders.mBvNew.getText().toString());
		assertEquals(View.VISIBLE, orders.mBvNew.getVisibility());

		// customers place 21 more orders: a pull loads the first page of 20, the end of the list the rest
		server.placeOrders(1001, 21);
		tab(2).onRefresh();
		waitLoaded(2);
		assertEquals(20, adapter(2).getDataSize());
		assertEquals(ListBaseAdapter.STATE_LOAD_MORE, adapter(2).getState());
		listView(2).setSelection(listView(2).getCount() - 1);
		waitFor(() -> adapter(2).getDataSize() == 23);
		waitLoaded(2);
		assertEquals(ListBaseAdapter.STATE_NO_MORE, adapter(2).getState());
		assertEquals("23", orders.mBvNew.getText().toString());
	}

	@Test
	public void deliverMovesOrderToDeliveringTab() throws Exception {
		SimpleBackActivity page = openOrder(2, 1001);
		assertShows(page, R.id.order_pro_name, "红富士苹果1 斤 脆甜", R.id.order_pro_num, "X2",
				R.id.order_weigh_getperson_txt, "收货人：王女士", R.id.order_weigh_adr_txt, "地址：深圳市南山区学府路6号2栋501",
				R.id.order_weight_cur_price_txt, "￥33.5", R.id.order_pay_type, "支付方式：线上支付");
		assertCalls(page, R.id.order_weigh_tel_txt, "13912345671");

		// Confirming delivery closes the page and moves order 1001 from the end of the new tab to
		// the end of the delivering tab.
		click(page, R.id.order_weigh_ok_btn);
		waitFor(page::isFinishing);
		waitFor(() -> ids(8).equals("1005,1004,1001,") && ids(2).equals("1002,"));
	}

	@Test
	public void appointmentIsDeliveredOnlyWithinAnHourOfItsTime() throws Exception {
		Order order = order(2, 1002);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The appointment is set two hours ahead in the format the row shows; the page then
		// refuses with a toast and stays open.
		order.setExpressStart(f.format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000)));
		// The page is opened with the edited Order object instead of from its row.
		UIHelper.showOrderNew(main, order, 2);
		SimpleBackActivity page = startNext();
		assertEquals(View.VISIBLE, page.findViewById(R.id.order_detail_appointment_txt).getVisibility());
		click(page, R.id.order_weigh_ok_btn);
		assertEquals(main.getString(R.string.order_appointment_refuse), lastToast());
		assertFalse(page.isFinishing());

		// Half an hour ahead is within the hour, so this time delivery goes through and 1002 joins
		// the delivering tab.
		order.setExpressStart(f.format(new Date(System.currentTimeMillis() + 1800 * 1000)));
		UIHelper.showOrderNew(main, order, 2);
		page = startNext();
		click(page, R.id.order_weigh_ok_btn);
		waitFor(page::isFinishing);
		waitFor(() -> ids(8).startsWith("1005,1004,1002,"));
	}

	@Test
	public void deliveringAnOrderHandledMeanwhileShowsTheStandInsMessage() throws Exception {
		// Both pages show the same order; the first delivers it, so the second page's attempt is
		// answered with a changed-status message, and that page still closes.
		SimpleBackActivity first = openOrder(2, 1001);
		SimpleBackActivity second = openOrder(2, 1001);
		click(first, R.id.order_weigh_ok_btn);
		waitFor(first::isFinishing);
		click(second, R.id.order_weigh_ok_btn);
		waitFor(second::isFinishing);
		assertEquals("订单状态已变更，不能发货", lastToast());
	}

	/** Opens the order's refuse dialog from its page. */
	private OrderRefuseDialog refuseDialog(SimpleBackActivity page) {
		// The cancel button opens the refuse dialog, which is the latest dialog the shadow
		// recorded.
		click(page, R.id.order_weigh_cacle_btn);
		return (OrderRefuseDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void refuseWithPresetOrTypedReason() throws Exception {
		SimpleBackActivity page = openOrder(2, 1001);
		OrderRefuseDialog dialog = refuseDialog(page);
		// Earlier toasts are cleared so lastToast can only return the one from this click.
		ShadowToast.reset();
		// With no reason chosen, confirming shows a toast and leaves both the dialog and the page
		// open.
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertEquals("请选择一个理由！", lastToast());
		assertTrue(dialog.isShowing());
		assertFalse(page.isFinishing());

		// Two preset reasons are clicked in turn; the later assertion on refuseReason(1001) shows
		// the second choice is the one sent.
		dialog.findViewById(R.id.order_refuse_reason_on_client_choose).performClick();
		dialog.findViewById(R.id.order_refuse_reason_on_product_choose).performClick();
		dialog.findViewById(R.id.dialog_positive).performClick();
		waitFor(page::isFinishing);

		page = openOrder(2, 1002);
		dialog = refuseDialog(page);
		((TextView) dialog.findViewById(R.id.order_refuse_reason_edt)).setText("顾客要求取消");
		dialog.findViewById(R.id.dialog_positive).performClick();
		waitFor(page::isFinishing);

		// With both new orders refused, the tab is empty and its adapter has no load-more or
		// loading state.
		waitFor(() -> ids(2).isEmpty() && adapter(2).getState() == ListBaseAdapter.STATE_NONE);
		// the completed tab reloads when it is shown
		strip().getChildAt(2).performClick();
		// The completed tab, seeded with 1009 down to 1006, now ends with the two refused orders.
		waitFor(() -> ids(3456).endsWith("1006,1002,1001,"));
		assertEquals("商品已售完", refuseReason(1001));
		assertEquals("顾客要求取消", refuseReason(1002));
	}

	/** The refuse reason the stand-in keeps for the order, from a later get_order_info. */
	private String refuseReason(int oId) throws Exception {
		// Reads the order back from the server through the shop_security/get_order_info request
		// and takes the refuse_reason field of the reply.
		return post("shop_security/get_order_info", "oId=" + oId).path("refuse_reason").getTextValue();
	}

	@Test
	public void completedOrderOpensReadOnly() throws Exception {
		// Position 3 of the completed list is order 1006, the last of 1009,1008,1007,1006.
		listView(3456).performItemClick(null, 3, 3);
		SimpleBackActivity page = startNext();
		assertShows(page, R.id.view_manage_see_name, "泰国榴莲", R.id.view_manage_see_unit_num, "X1",
				R.id.order_manage_cur_price_txt, "￥128.0", R.id.order_manage_time_txt, "下单时间：2025-05-30 09:00:00",
				R.id.order_manage_send_time, "送货时间：2025-05-30 09:15:00", R.id.order_manage_pay_type, "支付方式：线上付款");
		assertCalls(page, R.id.order_manage_tel_txt, "13912345676");

		// a cancelled unpaid order was never sent
		listView(3456).performItemClick(null, 2, 2);
		page = startNext();
		assertEquals(View.GONE, page.findViewById(R.id.order_manage_send_time).getVisibility());
		assertEquals("支付方式：未付款", text(page, R.id.order_manage_pay_type));
	}

	@Test
	public void newOrderAlertNotifiesAndOpensOrders() throws Exception {
		// Showing the delivering tab and then main tab 4 puts the orders screen out of view before
		// the alert arrives.
		strip().getChildAt(1).performClick();
		waitLoaded(8);
		ViewGroup mainTabs = main.findViewById(R.id.main_tabs);
		mainTabs.getChildAt(4).performClick();
		// Cleared so that waitFor below only ends on the notice produced by this poll.
		MainActivity.mNotice = null;
		// One more order makes three new orders with the two already there.
		server.placeOrders(1001, 1);

		// the poll MainActivity schedules
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The PendingIntent of the next scheduled alarm is fired directly, which runs the poll
		// without waiting for its time.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		waitFor(() -> MainActivity.mNotice != null);
		assertEquals(3, MainActivity.mNotice.getNewCount());
		assertEquals("3", orders.mBvNew.getText().toString());

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the string resource id it was posted under.
		Notification n = shadowOf(nm).getNotification(R.string.you_have_news_messages);
		assertEquals("您有3个订单等待处理", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("android.resource://" + main.getPackageName() + "/" + R.raw.new_order, String.valueOf(n.sound));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		// MainActivity is singleTask: tapping the notification brings it back on the orders tab
		ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, open));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mainTabs.getChildAt(0).isSelected());
		assertTrue(orders.isVisible());
		// on its 新订单 tab, reloaded with the new order
		assertEquals(0, ((ViewPager) orders.getView().findViewById(R.id.pager)).getCurrentItem());
		waitFor(() -> adapter(2).getDataSize() == 3);
	}
}
