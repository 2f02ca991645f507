/*
 * Lets a ListView row be dragged by its drag_img handle. A press on the handle is intercepted, the
 * row is dimmed, and every later event of the gesture is consumed. On release, the row under the
 * finger, or the nearest visible edge row, becomes the end position, and both positions go to the
 * listener if they differ.
 */
package cn.evranor.fruitseller.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.evranor.fruitseller.R;

/**
 * 拖动排序的ListView：按住行里的drag_img拖动，松开时把开始和结束的位置交给DragListener
 */
public class DragListView extends ListView {

	public interface DragListener {
		void changePosition(int startPosition, int endPosition);
	}

	private DragListener mListener;
	/**
	 * Holds the pressed row's adapter position while a drag is active; INVALID_POSITION means no
	 * drag.
	 */
	private int mStartPosition = INVALID_POSITION;
	private View mDragView;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropViewListener(DragListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// Converts the adapter position to a child index: with first visible 10 and
				// position 12 this is child 2.
				View row = getChildAt(position - getFirstVisiblePosition());
				View handle = row.findViewById(R.id.drag_img);
				if (handle != null) {
					Rect rect = new Rect();
					handle.getDrawingRect(rect);
					// Moves the handle's rect into the list's coordinates so it can be tested
					// against the touch point.
					offsetDescendantRectToMyCoords(handle, rect);
					if (rect.contains(x, y)) {
						mStartPosition = position;
						mDragView = row;
						row.setAlpha(0.5f);
						// Returning true sends this and all later events of the gesture to
						// onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mStartPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragView.setAlpha(1f);
			int end = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (end == INVALID_POSITION) {
				// 拖到列表外时放在第一个或最后一个可见位置
				end = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
			}
			// Keeps end on a real item: with 8 items and last visible 9, a release below the list
			// gives end 7.
			end = Math.min(end, getAdapter().getCount() - 1);
			// A cancelled gesture only restores the row; no move is reported.
			if (action == MotionEvent.ACTION_UP && end != mStartPosition && mListener != null) {
				mListener.changePosition(mStartPosition, end);
			}
			mStartPosition = INVALID_POSITION;
		}
		return true;
	}
}
