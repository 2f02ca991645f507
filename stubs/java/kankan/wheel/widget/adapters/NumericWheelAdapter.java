/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves:
 * the whole numbers min..max, optionally formatted (e.g. "%02d").
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends TextWheelAdapter {

	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		super(context);
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = min + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}
}
