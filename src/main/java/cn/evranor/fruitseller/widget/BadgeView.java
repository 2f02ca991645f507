/*
 * Wraps a target view in a new FrameLayout that takes the target's slot and layout params in its
 * parent, then stacks a white-text TextView over the target as a badge, hidden until show() is
 * called. The badge's corner is set through the FrameLayout gravity of its own layout params.
 * Those params exist only once the constructor has added the badge to the container.
 */
package cn.evranor.fruitseller.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标View上的数字标签：目标被放进一个FrameLayout，标签叠在上面，初始隐藏
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Indexed by a POSITION_ constant minus one, so POSITION_TOP_LEFT (1) maps to entry 0 and
	 * POSITION_CENTER (5) to entry 4.
	 */
	private static final int[] GRAVITY = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		// Converts 4 dp to pixels; at density 2.0 this gives 8 px of side padding.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);

		// The target must already sit in a ViewGroup; its index and params are read before removal
		// so the container can take exactly its place.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target);
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must follow adding the badge to the container, because setBadgePosition casts the
		// badge's layout params to FrameLayout's.
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	/**
	 * Only 1 to 5 are accepted; any other value indexes outside GRAVITY.
	 */
	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = GRAVITY[position - 1];
		requestLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
