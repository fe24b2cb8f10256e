/*
 * Stand-in for the dynamic grid library's DynamicGridView (not served by any registry): a
 * GridView with an edit mode, entered by startEditMode(position), in which dragging the held
 * cell over another reports the pair to the OnDragListener and redraws the grid.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class DynamicGridView extends GridView {

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private OnDragListener onDragListener;
	private boolean editMode;
	private int dragPosition = INVALID_POSITION;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragListener(OnDragListener listener) {
		onDragListener = listener;
	}

	public void startEditMode(int position) {
		editMode = true;
		dragPosition = position;
		if (onDragListener != null) {
			onDragListener.onDragStarted(position);
		}
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editMode) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && dragPosition != INVALID_POSITION) {
			int over = pointToPosition((int) event.getX(), (int) event.getY());
			if (over != INVALID_POSITION && over != dragPosition) {
				int old = dragPosition;
				dragPosition = over;
				if (onDragListener != null) {
					onDragListener.onDragPositionsChanged(old, over);
				}
				((BaseAdapter) getAdapter()).notifyDataSetChanged();
			}
		}
		return true;
	}
}
