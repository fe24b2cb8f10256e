/*
 * Stand-in for the animoto DraggableGridView (not served by any registry): the app holds one only
 * as a field type, so this is the plainest view group of that name.
 */
package com.animoto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggableGridView extends FrameLayout {

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
