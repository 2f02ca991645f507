/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves:
 * the shared part of the text adapters, showing each item's text in a centred TextView.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

abstract class TextWheelAdapter implements WheelViewAdapter {

	private final Context context;
	/**
	 * Observers are stored, but no method here ever notifies them. android-wheel's adapters can
	 * tell a registered wheel of changes through notifyDataChangedEvent.
	 */
	private final DataSetObservable observers = new DataSetObservable();

	TextWheelAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(20);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(getItemText(index));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
