package com.ixnovel.anniversaryvideomaker.videomaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background view of the photo picker; the picker holds one only as a field.
 */
public class RevealBackgroundView extends View {

	public RevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
