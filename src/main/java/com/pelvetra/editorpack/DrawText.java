/*
 * A view that keeps a list of text objects, draws them in list order and lets the user pick, drag
 * and resize one at a time. Touches are tested from the last object, which is drawn on top, down
 * to the first, and the one hit becomes the selection that the setters and removeText act on. The
 * selection is held both as the object and as its list index, and removeText relies on the index.
 */
package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawText extends View {
	public ArrayList<DragableMultilineTextObject> text_objects;
	public DragableMultilineTextObject selectedTextObject = null;
	Context context;
	public String edval = "";
	int SelectedTextObjectNo = -1;

	public DrawText(Context context) {
		super(context);
		
		this.context = context;
		text_objects = new ArrayList<DragableMultilineTextObject>();
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		edval = "";

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Iterator<DragableMultilineTextObject> iter = text_objects.iterator();

		while (iter.hasNext()) {
			DragableMultilineTextObject temp = iter.next();
			temp.draw(canvas);
			if (temp == selectedTextObject) {
				temp.drawRect(canvas);
				// Requesting another frame here keeps the view redrawing for as long as an object
				// is selected.
				invalidate();
			}
		}
	}

	
	
	/**
	 * Removes every entry from index txtlength up.
	 */
	public void removeObject(int txtlength){
		// With five entries and txtlength 2, the loop removes index 2 twice and then the last
		// entry goes, leaving indices 0 and 1; when txtlength is at or past the last index only
		// the last entry is removed.
		if(text_objects!=null && text_objects.size()>0){
			int l = text_objects.size()-1;
			for(int i =txtlength;i<l;i++){
				text_objects.remove(txtlength);
			}
			text_objects.remove(text_objects.size()-1);
		}
		invalidate();
	}
	public void addText() {
		// The new object takes the view's current size as its wrap width and starting center, and
		// becomes the selection.
		text_objects.add(new DragableMultilineTextObject(context, getWidth(),
				getHeight()));
		int length = text_objects.size() - 1;
		selectedTextObject = text_objects.get(length);
		SelectedTextObjectNo = length;
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Objects above the hit also receive the event, which clears their touch flags, while
		// objects below it are not visited; with an empty list the loop is skipped and the earlier
		// selection decides the result.
		int i = text_objects.size() - 1;
		while (i >= 0) {
			DragableMultilineTextObject item = text_objects.get(i);
			if (item.grab(x, y)) {
				selectedTextObject = item;
				SelectedTextObjectNo = i;
				// edval takes the selected string so a caller can read the text of the object just
				// touched.
				edval = selectedTextObject.typeString;
				item.handleTouch(event);
				break;
			} else {
				item.handleTouch(event);
				selectedTextObject = null;
				SelectedTextObjectNo = -1;
			}
			i--;
		}
		if (selectedTextObject == null) {
			// Returning false on ACTION_DOWN tells Android this view does not want the rest of
			// that gesture.
			return false;
		} else {
			invalidate();
			return true;
		}
	}

	public void setTypeText(String txt) {
		
		if (selectedTextObject != null) {
			selectedTextObject.typeString = txt;
		}
		postInvalidate();

	}

	public void setTextColor(int txtcolor) {
		if (selectedTextObject != null) {
			selectedTextObject.setTextColor(txtcolor);
		}
		invalidate();
	}

	
	public void setTextTypeface(int position){
		if(selectedTextObject!=null){
			selectedTextObject.setTextTypeface(position);
		}
		invalidate();
	}

	
	public void removeText() {
		
		if (SelectedTextObjectNo != -1)
			text_objects.remove(SelectedTextObjectNo);
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		postInvalidate();
		
	}

	public void refreshViewForDraw(){
		// Clears the selection so the next draw shows no frame or handle.
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		postInvalidate();
	}

}
