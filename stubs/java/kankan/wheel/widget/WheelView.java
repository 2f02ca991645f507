/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves:
 * a vertical picker. It shows the adapter's items around the current one (visibleItems rows, the
 * current one in the middle over a highlight); a drag or fling scrolls it and it then snaps so one
 * item sits in the middle. Cyclic wheels wrap around, others stop at their ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private WheelViewAdapter adapter;
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private boolean shadow = true;
	private Drawable centerDrawable = new ColorDrawable(0x22000000);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** Pixels the items are moved down from the rest position, always within one item height. */
	private int offset;
	private int itemHeight;
	private boolean scrolling;
	private boolean justifying;
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (more && !scroller.isFinished()) {
				postDelayed(this, 16);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
						l.onScrollingStarted(WheelView.this);
					}
				}
				doScroll(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(animation);
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// No DataSetObserver is registered on the new adapter. android-wheel does register one and
		// rebuilds when the adapter reports a change. Here the item views cached in itemViews are
		// dropped only by calling this method again.
		adapter = viewAdapter;
		itemViews.clear();
		itemHeight = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	/** Shades the rows above and below the current one (on by default). */
	public void setShadow(boolean showShadow) {
		shadow = showShadow;
		invalidate();
	}

	/** The drawable behind the current row. */
	public void setCenterDrawable(int resId) {
		centerDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** The current item, always in [0, count) (0 when the wheel is empty). */
	public int getCurrentItem() {
		// android-wheel returns the stored index as it is. This one clamps it, so after the
		// adapter shrinks it reports the last item, and when the adapter is empty it reports 0
		// (Math.max(0, -1)).
		return Math.max(0, Math.min(currentItem, count() - 1));
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are clamped on others. */
	public void setCurrentItem(int index) {
		int n = count();
		if (n == 0) {
			return;
		}
		stopAnimation();
		offset = 0;
		// A non-cyclic wheel clamps an out-of-range index here: 9 on a 5-item wheel selects 4.
		// android-wheel ignores such a call and keeps the current item. On an empty wheel both
		// return without changing anything.
		setCurrent(cyclic ? (index % n + n) % n : Math.max(0, Math.min(index, n - 1)));
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setCurrent(int item) {
		int old = getCurrentItem();
		currentItem = item;
		if (old != item) {
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	private View itemView(int index) {
		View v = itemViews.get(index);
		if (v == null) {
			v = adapter.getItem(index, null, null);
			if (v == null) {
				return null;
			}
			itemViews.put(index, v);
		}
		return v;
	}

	private int itemHeight() {
		if (itemHeight == 0) {
			View v = count() > 0 ? itemView(0) : null;
			if (v != null) {
				v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				itemHeight = v.getMeasuredHeight();
			}
			if (itemHeight <= 0) {
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	/** The item index shown i rows from the middle, or -1 for none. */
	private int indexAt(int i) {
		int n = count();
		int index = getCurrentItem() + i;
		if (n == 0 || (!cyclic && (index < 0 || index >= n))) {
			return -1;
		}
		return (index % n + n) % n;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = indexAt(i);
			View v = index < 0 ? null : itemView(index);
			if (v != null) {
				v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				width = Math.max(width, v.getMeasuredWidth());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		int w = getWidth();
		int top = getHeight() / 2 - h / 2;
		centerDrawable.setBounds(0, top, w, top + h);
		centerDrawable.draw(canvas);
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = indexAt(i);
			View v = index < 0 ? null : itemView(index);
			// Rows past the ends of a non-cyclic wheel are left blank. android-wheel fills them
			// with the adapter's getEmptyItem, which this view never calls.
			if (v == null) {
				continue;
			}
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
			canvas.save();
			canvas.translate(0, top + i * h + offset);
			v.draw(canvas);
			canvas.restore();
		}
		if (shadow) {
			int[] colors = { 0xCCFFFFFF, 0x00FFFFFF };
			Drawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			d.setBounds(0, 0, w, top);
			d.draw(canvas);
			d = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
			d.setBounds(0, top + h, w, getHeight());
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestures.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** Moves the items down by delta pixels, changing the current item each whole row. */
	private void doScroll(int delta) {
		int n = count();
		if (n == 0) {
			return;
		}
		int h = itemHeight();
		offset += delta;
		int steps = offset / h;
		int item = getCurrentItem() - steps;
		offset -= steps * h;
		if (cyclic) {
			item = (item % n + n) % n;
		} else if (item < 0 || (item == 0 && offset > 0) || item >= n || (item == n - 1 && offset < 0)) {
			item = item <= 0 ? 0 : n - 1;
			offset = 0;
			scroller.forceFinished(true);
		}
		setCurrent(item);
	}

	/** Snaps the nearest item into the middle, then ends the scroll. */
	private void justify() {
		int h = itemHeight();
		int d = offset > h / 2 ? h - offset : offset < -h / 2 ? -h - offset : -offset;
		if (d == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, d, 200);
		post(animation);
	}

	private void stopAnimation() {
		removeCallbacks(animation);
		scroller.forceFinished(true);
		justifying = false;
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
