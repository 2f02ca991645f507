/*
 * Exercises the products tab of MainActivity: the category list and its edit mode with drag
 * reordering and deletion, the products of one category, the product page with camera, gallery and
 * crop results, template import and search. Screens are driven as a user would: clicks, typed
 * text, and touch events built by hand for the drag lists and the category wheel. Robolectric
 * shadows answer the started camera, gallery and crop activities, with small PNG files written
 * through ImageIO. A screen counts as loaded once the progress view inside its error layout is
 * hidden, and asynchronous results are awaited with waitFor on list columns or toasts. Many tests
 * reopen the tab or category afterwards to check that changes were kept by server and not only
 * shown on screen.
 */
package cn.evranor.fruitseller;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evranor.fruitseller.adapter.ProductTplNewAdapter;
import cn.evranor.fruitseller.bean.Product;
import cn.evranor.fruitseller.fragment.ProductCategoryEditFragment;
import cn.evranor.fruitseller.service.PrivateTaskService;
import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.ProductListActivity;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import com.etsy.android.grid.StaggeredGridView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: categories, products, photos, templates and search. */
public class ProductsTest extends AppTestCase {

	/** Signs in, opens MainActivity's products tab and waits for its categories. */
	private MainActivity productsTab() throws Exception {
		// Tests call this more than once, so an existing session is reused and only the first call
		// signs in.
		Intent intent = AppContext.getInstance().isLogin() ? new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				: logInShop();
		MainActivity main = start(MainActivity.class, intent);
		// Waits on the error layout inside the view that tab(main, 1) returns.
		waitFor(loaded(tab(main, 1)));
		return main;
	}

	/** Done when the loading spinner of the screen's error layout has gone. */
	private static BooleanSupplier loaded(View screen) {
		// The progress view is found once; isShown turns false when it or any ancestor stops being
		// visible.
		View spinner = screen.findViewById(R.id.error_layout).findViewById(R.id.error_progress);
		return () -> !spinner.isShown();
	}

	/** The text of view id in each row of the list, as the adapter draws it. */
	private static List<String> column(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		// Every row is drawn through the adapter with a null convertView, so rows not laid out on
		// screen are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Lays the list out and drags row from by its drag_img handle onto row to. */
	private static void drag(ListView list, int from, int to) {
		// Pending posts are run, then the list is measured and laid out at a fixed 320 by 2000 px
		// so its rows have bounds to aim the touches at.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.drag_img);
		// The touch starts at the centre of the row's drag handle, in list coordinates: row offset
		// plus handle offset plus half the handle's size.
		float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
		float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
		// Only y changes: the drag ends at the vertical centre of the target row.
		float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share the down time t and follow 50 ms apart.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Clicks the positive button of the confirm dialog shown last. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog must be a showing CommonDialog, and performClick returning true shows
		// its positive button has a listener.
		assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.dialog_positive).performClick());
	}

	@Test
	public void categoriesReorderAndDelete() throws Exception {
		MainActivity main = productsTab();
		ListView list = main.findViewById(R.id.product_category_listview);
		assertEquals(asList("时令水果", "进口水果", "果切拼盘"), column(list, R.id.product_category_name));

		click(main, R.id.product_category_edit_txt);
		ListView dragList = main.findViewById(R.id.product_category_drag_listview);
		// Dragging row 0 onto row 2 moves the first category to the end; the new order is checked
		// in the drag list, in the normal list once the request returns, and in a freshly opened
		// tab.
		drag(dragList, 0, 2);
		List<String> moved = asList("进口水果", "果切拼盘", "时令水果");
		assertEquals(moved, column(dragList, R.id.product_category_name));
		waitFor(() -> column(list, R.id.product_category_name).equals(moved));
		assertEquals(moved, column(productsTab().findViewById(R.id.product_category_listview), R.id.product_category_name));

		// Deleting with nothing selected only shows a toast.
		click(main, R.id.product_category_del);
		assertEquals("请选择要删除的分类！", lastToast());
		// Selects the first drag row, so the confirmed delete leaves two categories.
		dragList.getAdapter().getView(0, null, dragList).findViewById(R.id.product_category_list_left_img_choose).performClick();
		click(main, R.id.product_category_del);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(asList("果切拼盘", "时令水果"), column(dragList, R.id.product_category_name));

		// Select all then delete empties the list, and a reopened tab shows no categories either.
		click(main, R.id.product_category_list_all_choose);
		click(main, R.id.product_category_del);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 0);
		MainActivity again = productsTab();
		assertEquals(0, ((ListView) again.findViewById(R.id.product_category_listview)).getAdapter().getCount());
	}

	/** The products tab stops listening for category changes when its view goes. */
	@Test
	public void categoriesTabLeavesNoReceiver() throws Exception {
		MainActivity main = start(MainActivity.class, logInShop());
		waitFor(loaded(tab(main, 1)));
		// After leave(main), no receiver registered with the application may still listen for
		// CATEGORY_BROADCAST_REFRESH.
		leave(main);
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.intentFilter.hasAction(ProductCategoryEditFragment.CATEGORY_BROADCAST_REFRESH));
		}
	}

	@Test
	public void categoryAddedAndEdited() throws Exception {
		MainActivity main = productsTab();
		ListView list = main.findViewById(R.id.product_category_listview);
		// The menu item opens the add page; after saving, the tab has four categories and the new
		// one last, at index 3.
		shadowOf(main).clickMenuItem(R.id.menu_category_add);
		SimpleBackActivity add = startNext();
		type(add, R.id.product_category_name, "热带水果");
		type(add, R.id.product_category_des, "芒果榴莲");
		click(add, R.id.product_category_save);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertTrue(add.isFinishing());
		assertEquals("热带水果", column(list, R.id.product_category_name).get(3));
		// its first product takes the place of the empty-list notice
		ProductListActivity products = openCategory(main, 3);
		// The new category has no products, so its error layout shows the empty notice until the
		// first product is saved and the posted updates have run.
		assertTrue(products.findViewById(R.id.error_layout).isShown());
		SimpleBackActivity page = newProduct(products, "12.5");
		click(page, R.id.product_detail_btn_ok);
		waitFor(page::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(products.findViewById(R.id.error_layout).isShown());

		// Edit mode shows the stored description of the category at index 1 before it is changed.
		SimpleBackActivity edit = editCategory(main, 1);
		assertEquals("原装进口", ((TextView) edit.findViewById(R.id.product_category_des)).getText().toString());
		type(edit, R.id.product_category_name, "进口精品");
		type(edit, R.id.product_category_des, "进口直采");
		click(edit, R.id.product_category_save);
		waitFor(edit::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = asList("时令水果", "进口精品", "果切拼盘", "热带水果");
		assertEquals(names, column(list, R.id.product_category_name));
		MainActivity again = productsTab();
		assertEquals(names, column(again.findViewById(R.id.product_category_listview), R.id.product_category_name));
		assertEquals("进口直采", ((TextView) editCategory(again, 1).findViewById(R.id.product_category_des)).getText().toString());
	}

	/** Opens the edit page of the category in row position from the tab's edit mode. */
	private SimpleBackActivity editCategory(MainActivity main, int position) throws Exception {
		click(main, R.id.product_category_edit_txt);
		ListView dragList = main.findViewById(R.id.product_category_drag_listview);
		// The edit button is clicked on a row drawn by the drag list's adapter, not on a laid-out
		// child.
		dragList.getAdapter().getView(position, null, dragList).findViewById(R.id.product_category_drag_edit_txt).performClick();
		return startNext();
	}

	/** Opens the products of the category in row position of the products tab. */
	private ProductListActivity openCategory(MainActivity main, int position) throws Exception {
		ListView list = main.findViewById(R.id.product_category_listview);
		// A null view is enough here; the position is passed as the id too.
		list.performItemClick(null, position, position);
		ProductListActivity products = startNext();
		// The whole content view is searched for the error layout, since ProductListActivity is
		// not a tab.
		waitFor(loaded(products.findViewById(android.R.id.content)));
		return products;
	}

	@Test
	public void productsOfACategory() throws Exception {
		MainActivity main = productsTab();
		ProductListActivity products = openCategory(main, 0);
		ListView list = products.findViewById(R.id.product_listview);
		assertEquals(asList("红富士苹果", "砀山酥梨", "麒麟西瓜", "水蜜桃"), column(list, R.id.product_list_name));
		assertEquals(asList("￥6.8", "￥4.5", "￥25.0", "￥9.9"), column(list, R.id.product_list_price));
		assertEquals(asList("1斤脆甜", "1斤大果", "1个约8斤", "1斤软桃"), column(list, R.id.product_list_standard));
		assertEquals(asList("已上架", "已上架", "已上架", "已下架"), column(list, R.id.product_list_simple_up_down_line_btn));

		// off sale and back on sale
		list.getAdapter().getView(0, null, list).findViewById(R.id.product_list_simple_up_down_line_btn).performClick();
		waitFor(() -> column(list, R.id.product_list_simple_up_down_line_btn).get(0).equals("已下架"));
		list.getAdapter().getView(3, null, list).findViewById(R.id.product_list_simple_up_down_line_btn).performClick();
		waitFor(() -> column(list, R.id.product_list_simple_up_down_line_btn).get(3).equals("已上架"));

		click(products, R.id.product_edit_txt);
		ListView dragList = products.findViewById(R.id.product_drag_listview);
		// Dragging row 3 to the top gives 水蜜桃, 红富士苹果, 砀山酥梨, 麒麟西瓜, so the row selected at index 2
		// and deleted is 砀山酥梨.
		drag(dragList, 3, 0);
		waitFor(() -> column(list, R.id.product_list_name).get(0).equals("水蜜桃"));
		dragList.getAdapter().getView(2, null, dragList).findViewById(R.id.product_list_drag_img_choose).performClick();
		click(products, R.id.product_del);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 3);

		ListView again = openCategory(main, 0).findViewById(R.id.product_listview);
		assertEquals(asList("水蜜桃", "红富士苹果", "麒麟西瓜"), column(again, R.id.product_list_name));
		// Sale states moved with their products: 水蜜桃 is back on sale and 红富士苹果 stays off.
		assertEquals(asList("已上架", "已下架", "已上架"), column(again, R.id.product_list_simple_up_down_line_btn));

		// a category of more than 20 products lists them all
		for (int i = 0; i < 20; i++) {
			server.add("products", "{\"product_id\":" + (900 + i) + ",\"sId\":1,\"category_id\":1,\"product_name\":\"p" + i
					+ "\",\"product_unit\":\"1 斤 \",\"unit_price\":\"1.00\",\"least_for\":\"1\",\"status\":1}");
		}
		assertEquals(23, ((ListView) openCategory(main, 0).findViewById(R.id.product_listview)).getCount());
	}

	/** Clicks row position of the item list in the dialog shown last. */
	private static void choose(int position) {
		// The chooser dialogs list their items in dialog_list; position picks the item.
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		items.performItemClick(null, position, position);
	}

	private static File writePng(File file, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// The first pixel takes a value from nanoTime, so files written one after another are
		// unlikely to be byte-identical, which the stored-image comparisons rely on.
		img.setRGB(0, 0, (int) System.nanoTime());
		ImageIO.write(img, "png", file);
		return file;
	}

	/**
	 * The media scanner the system asks when a camera intent carries a file Uri (targetSdk 22): it
	 * answers the scanned file's own Uri, so the camera writes to the file the app named.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// The reply carries the given path as a file Uri under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider be created; the other operations are not used and
			// answer null or 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Takes a photo (choice 1) or picks one (choice 0) on the product page as the camera, the gallery
	 * and the crop screen answer it, each with a real small PNG; returns the cropped file.
	 */
	private static File photo(SimpleBackActivity page, int choice) throws Exception {
		// The provider is registered under MediaStore.AUTHORITY before the click that starts the
		// camera or gallery.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		click(page, R.id.product_detail_img_edt);
		choose(choice);
		// The camera or gallery intent the choice started for a result.
		IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
		Intent picked = null;
		// The camera writes a 640 by 480 PNG to its EXTRA_OUTPUT path and answers with no data;
		// the gallery answers with the Uri of a PNG in the cache directory.
		if (choice == 1) {
			writePng(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 480);
		} else {
			picked = new Intent().setData(Uri.fromFile(writePng(new File(page.getCacheDir(), "picked.png"), 640, 480)));
		}
		shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, picked);
		// Each result is followed by a crop request; its "output" path gets a 200 by 150 PNG, the
		// width showsPhoto looks for.
		IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		File cropped = writePng(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), 200, 150);
		shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		return cropped;
	}

	/** Drags the wheel up by rows items and lets it settle. */
	private static void scrollWheel(View wheel, int rows) {
		// Passing UNSPECIFIED as the whole spec measures with no size limit; one row is taken as a
		// fifth of the measured height, so rows = 1 drags up by height / 5.
		wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		float y = wheel.getMeasuredHeight() / 2f, toY = y - rows * wheel.getMeasuredHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// The down event is at the centre and the two moves and the up are at toY, 200 ms
			// apart; the looper then runs for a second so the wheel settles.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * i, actions[i], 10, i == 0 ? y : toY, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Done when the image view shows a 200 px wide picture (the cropped photos; the placeholder is 48 px). */
	private static BooleanSupplier showsPhoto(ImageView img) {
		// The check needs a BitmapDrawable exactly 200 px wide; any other drawable or width keeps
		// the wait going.
		return () -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 200;
	}

	private static byte[] stored(String url) throws Exception {
		// The whole resource at the URL is read into memory to compare with the local file.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Opens a new custom product's page from the category's products, taps its category row before
	 * the categories are in, and fills in 海南芒果, the price and 2 of the first unit.
	 */
	private SimpleBackActivity newProduct(ProductListActivity products, String price) throws Exception {
		click(products, R.id.actionbar_product_add);
		choose(1);
		SimpleBackActivity page;
		// The category row is clicked while this test holds server's monitor, so the click lands
		// before the categories arrive; typing happens after the lock is released.
		synchronized (server) { // the stand-in answers nothing meanwhile
			page = startNext();
			click(page, R.id.product_category_rl);
		}
		type(page, R.id.product_detail_name, "海南芒果");
		type(page, R.id.product_detail_unit_price, price);
		type(page, R.id.product_detail_standard_num, "2");
		return page;
	}

	@Test
	public void productEditedRightAfterAdding() throws Exception {
		MainActivity main = productsTab();
		ProductListActivity products = openCategory(main, 0);
		// A price of "." is rejected at preview with a format toast, and "12.5" is then accepted
		// on save.
		SimpleBackActivity page = newProduct(products, ".");
		click(page, R.id.product_detail_btn_seeview);
		assertEquals("商品价格格式不正确！", lastToast());
		type(page, R.id.product_detail_unit_price, "12.5");
		click(page, R.id.product_detail_btn_ok);
		waitFor(page::isFinishing);

		ListView list = products.findViewById(R.id.product_listview);
		// Row 0 is opened here, while the reopened list below has the renamed product at index 4,
		// after the four seeded ones.
		list.performItemClick(null, 0, 0);
		page = startNext();
		type(page, R.id.product_detail_name, "台农芒果");
		click(page, R.id.product_detail_btn_ok);
		waitFor(page::isFinishing);
		assertEquals("台农芒果", column(openCategory(main, 0).findViewById(R.id.product_listview), R.id.product_list_name).get(4));
	}

	/** Native graphics, as the README's start command draws: the photos are decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void productAddedAndEditedWithPhoto() throws Exception {
		MainActivity main = productsTab();
		ProductListActivity products = openCategory(main, 0);
		click(products, R.id.actionbar_product_add);
		choose(1);
		SimpleBackActivity page = startNext();
		// The page starts a service for the upload token; it is run by hand as an IntentService,
		// then the test waits for both the token and the category text.
		Intent tokenTask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(PrivateTaskService.class, tokenTask).create().startCommand(0, 1);
		TextView category = page.findViewById(R.id.product_detail_class);
		waitFor(() -> AppContext.getInstance().getUpToken() != null && category.length() > 0);
		assertEquals("时令水果", category.getText().toString());

		// Saving checks the name first and the price second, each with its own toast.
		click(page, R.id.product_detail_btn_ok);
		assertEquals("商品名不能为空！", lastToast());
		type(page, R.id.product_detail_name, "海南芒果");
		click(page, R.id.product_detail_btn_ok);
		assertEquals("商品价格不能为空！", lastToast());

		File shot = photo(page, 1);
		waitFor(showsPhoto(page.findViewById(R.id.product_detail_img_edt)));
		type(page, R.id.product_detail_unit_price, "12.5");
		type(page, R.id.product_detail_standard_num, "2");
		((Spinner) page.findViewById(R.id.product_detail_standard_unit)).setSelection(1);
		type(page, R.id.product_detail_standard_descrip, "大果");
		type(page, R.id.product_detail_descrip, "海南直供");
		click(page, R.id.product_category_rl);
		// Scrolling the wheel by one row moves from the first category to the second, so the
		// product is saved under category 1 and listed there last.
		scrollWheel(ShadowDialog.getLatestDialog().findViewById(R.id.parent), 1);
		confirm();
		assertEquals("进口水果", category.getText().toString());
		click(page, R.id.product_detail_btn_ok);
		waitFor(page::isFinishing);
		assertEquals("添加成功", lastToast());

		products = openCategory(main, 1);
		ListView list = products.findViewById(R.id.product_listview);
		assertEquals(asList("智利车厘子", "新西兰奇异果", "泰国榴莲", "海南芒果"), column(list, R.id.product_list_name));
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("￥12.5", ((TextView) row.findViewById(R.id.product_list_price)).getText().toString());
		assertEquals("2个大果", ((TextView) row.findViewById(R.id.product_list_standard)).getText().toString());
		waitFor(showsPhoto(row.findViewById(R.id.product_list_img)));
		Product added = (Product) list.getAdapter().getItem(3);
		// The image stored at the product's image1 URL must hold exactly the bytes of the cropped
		// camera file.
		assertArrayEquals(Files.readAllBytes(shot.toPath()), stored(added.getImage1()));

		// edit it: a picked photo is saved at once, then the new name
		list.performItemClick(row, 3, 3);
		page = startNext();
		assertEquals("12.5", ((TextView) page.findViewById(R.id.product_detail_unit_price)).getText().toString());
		assertEquals(1, ((Spinner) page.findViewById(R.id.product_detail_standard_unit)).getSelectedItemPosition());
		// The second pick starts while the first upload is running and gets the error toast; only
		// then is the first success awaited and the toasts cleared.
		photo(page, 0);
		photo(page, 0);
		assertEquals("上传图片错误，请重新上传!", lastToast()); // the first upload is still running
		waitFor(() -> "修改图片成功".equals(lastToast()));
		ShadowToast.reset();
		// The bytes of this last pick must be the ones stored.
		File picked = photo(page, 0);
		waitFor(() -> "修改图片成功".equals(lastToast()));
		type(page, R.id.product_detail_name, "台农芒果");
		type(page, R.id.product_detail_descrip, "金黄香甜");
		click(page, R.id.product_detail_btn_ok);
		waitFor(page::isFinishing);
		// Running posted work lets the saved changes reach the existing row before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("台农芒果", column(list, R.id.product_list_name).get(3));
		// the row patched in place opens with what was saved
		list.performItemClick(null, 3, 3);
		assertEquals("金黄香甜", ((TextView) startNext().findViewById(R.id.product_detail_descrip)).getText().toString());
		ListView again = openCategory(main, 1).findViewById(R.id.product_listview);
		assertEquals("台农芒果", column(again, R.id.product_list_name).get(3));
		assertArrayEquals(Files.readAllBytes(picked.toPath()), stored(((Product) again.getAdapter().getItem(3)).getImage1()));
	}

	@Test
	public void templatesImported() throws Exception {
		ProductListActivity products = openCategory(productsTab(), 2);
		click(products, R.id.actionbar_product_add);
		choose(0);
		SimpleBackActivity page = startNext();
		waitFor(loaded(page.findViewById(android.R.id.content)));
		StaggeredGridView grid = page.findViewById(R.id.product_tpl_list);
		// Twelve templates are offered; templates 1 and 4 are selected and committed, taking the
		// category from three products to five.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("1斤熟透", column(grid, R.id.goods_tpl_product_unit).get(0));
		for (int i : new int[] { 1, 4 }) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.product_item_bg_rl).performClick();
		}
		click(page, R.id.product_commit_txt);
		waitFor(page::isFinishing);
		assertEquals("提交成功", lastToast());
		ListView list = products.findViewById(R.id.product_listview);
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals(asList("缤纷果切", "西瓜果切", "芒果果切", "赣南脐橙", "红心火龙果"), column(list, R.id.product_list_name));
		assertEquals("1个约1斤", column(list, R.id.product_list_standard).get(4));
		// templates already imported are no longer offered
		click(products, R.id.actionbar_product_add);
		choose(0);
		SimpleBackActivity again = startNext();
		waitFor(loaded(again.findViewById(android.R.id.content)));
		// The two imported templates drop out, leaving 10 on the next visit.
		assertEquals(10, ((StaggeredGridView) again.findViewById(R.id.product_tpl_list)).getAdapter().getCount());
	}

	/** The two-column template rows (no page shows them yet): a row reused for a product without a picture shows the default. */
	@Test
	public void templateRowReusedWithoutPicture() throws Exception {
		Product shown = new Product();
		shown.setImage1(server.baseUrl() + "images/seed_apple.png");
		// Two one-product rows: the first has a picture URL on server, the second a Product with
		// no picture.
		ArrayList<ArrayList<Product>> rows = new ArrayList<>(asList(new ArrayList<>(asList(shown)), new ArrayList<>(asList(new Product()))));
		ProductTplNewAdapter adapter = new ProductTplNewAdapter(RuntimeEnvironment.getApplication(), rows, new HashSet<>());
		View row = adapter.getView(0, null, null);
		ImageView img = row.findViewById(R.id.product_list_left_image);
		// The wait ends once the first row's picture has loaded at 300 px high.
		waitFor(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight() == 300);
		// Row 1 is drawn into the same view, which must then show the default drawable resource.
		adapter.getView(1, row, null);
		assertEquals(R.drawable.product_img_default, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchFindsAndOpensProducts() throws Exception {
		MainActivity main = productsTab();
		shadowOf(main).clickMenuItem(R.id.menu_product_search);
		SimpleBackActivity page = startNext();
		ListView results = page.findViewById(R.id.product_search_list);
		type(page, R.id.product_search_name, "椰子");
		click(page, R.id.product_search_btn);
		// A term with no match ends in a toast, while "果切" finds three products.
		waitFor(() -> "没有找到相关商品".equals(lastToast()));
		type(page, R.id.product_search_name, "果切");
		click(page, R.id.product_search_btn);
		waitFor(() -> results.getAdapter().getCount() > 0);
		assertEquals(asList("缤纷果切", "西瓜果切", "芒果果切"), column(results, R.id.product_list_name));
		// Opening the second result shows its name, and its category text appears once loaded.
		results.performItemClick(null, 1, 1);
		SimpleBackActivity edit = startNext();
		assertEquals("西瓜果切", ((TextView) edit.findViewById(R.id.product_detail_name)).getText().toString());
		TextView category = edit.findViewById(R.id.product_detail_class);
		waitFor(() -> category.length() > 0);
		assertEquals("果切拼盘", category.getText().toString());
	}
}
