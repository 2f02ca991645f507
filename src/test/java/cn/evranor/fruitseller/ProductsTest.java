package cn.evranor.fruitseller;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evranor.fruitseller.ui.MainActivity;
import cn.evranor.fruitseller.ui.SimpleBackActivity;
import cn.evranor.fruitseller.ui.dialog.CommonDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: categories, products, photos, templates and search. */
public class ProductsTest extends AppTestCase {

	/** Signs in, opens MainActivity's products tab and waits for its categories. */
	private MainActivity productsTab() throws Exception {
		Intent intent = AppContext.getInstance().isLogin() ? new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				: logInShop();
		MainActivity main = start(MainActivity.class, intent);
		((android.view.ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(loaded(main.getSupportFragmentManager().findFragmentByTag("tab1").getView()));
		return main;
	}

	/** Done when the loading spinner of the screen's error layout has gone. */
	private static BooleanSupplier loaded(View screen) {
		View spinner = screen.findViewById(R.id.error_layout).findViewById(R.id.error_progress);
		return () -> spinner.getVisibility() != View.VISIBLE;
	}

	/** The text of view id in each row of the list, as the adapter draws it. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Lays the list out and drags row from by its drag_img handle onto row to. */
	private static void drag(ListView list, int from, int to) {
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.drag_img);
		float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
		float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
		float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Clicks the positive button of the confirm dialog shown last. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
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
		drag(dragList, 0, 2);
		List<String> moved = asList("进口水果", "果切拼盘", "时令水果");
		assertEquals(moved, column(dragList, R.id.product_category_name));
		waitFor(() -> column(list, R.id.product_category_name).equals(moved));
		assertEquals(moved, column(productsTab().findViewById(R.id.product_category_listview), R.id.product_category_name));

		click(main, R.id.product_category_del);
		assertEquals("请选择要删除的分类！", lastToast());
		dragList.getAdapter().getView(0, null, dragList).findViewById(R.id.product_category_list_left_img_choose).performClick();
		click(main, R.id.product_category_del);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(asList("果切拼盘", "时令水果"), column(dragList, R.id.product_category_name));

		click(main, R.id.product_category_list_all_choose);
		click(main, R.id.product_category_del);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 0);
		MainActivity again = productsTab();
		assertEquals(0, ((ListView) again.findViewById(R.id.product_category_listview)).getAdapter().getCount());
	}

	@Test
	public void categoryAddedAndEdited() throws Exception {
		MainActivity main = productsTab();
		ListView list = main.findViewById(R.id.product_category_listview);
		shadowOf(main).clickMenuItem(R.id.menu_category_add);
		SimpleBackActivity add = startNext();
		type(add, R.id.product_category_name, "热带水果");
		type(add, R.id.product_category_des, "芒果榴莲");
		click(add, R.id.product_category_save);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertTrue(add.isFinishing());
		assertEquals("热带水果", column(list, R.id.product_category_name).get(3));

		click(main, R.id.product_category_edit_txt);
		ListView dragList = main.findViewById(R.id.product_category_drag_listview);
		dragList.getAdapter().getView(1, null, dragList).findViewById(R.id.product_category_drag_edit_txt).performClick();
		SimpleBackActivity edit = startNext();
		assertEquals("原装进口", ((TextView) edit.findViewById(R.id.product_category_des)).getText().toString());
		type(edit, R.id.product_category_name, "进口精品");
		click(edit, R.id.product_category_save);
		waitFor(edit::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("时令水果", "进口精品", "果切拼盘", "热带水果"), column(list, R.id.product_category_name));
		assertEquals(asList("时令水果", "进口精品", "果切拼盘", "热带水果"),
				column(productsTab().findViewById(R.id.product_category_listview), R.id.product_category_name));
	}
}
