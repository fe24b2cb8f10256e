package com.ixnovel.anniversaryvideomaker.videomaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip that can scroll to one end once its content has been laid out again.
 */
public class PagerViewer extends HorizontalScrollView {
	private int pendingScroll;

	public PagerViewer(Context context) {
		super(context);
	}

	public PagerViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scrolls in the given direction (View.FOCUS_LEFT or FOCUS_RIGHT) after the next layout, when
	 * a child just added has its width.
	 */
	public void fullScrollOnLayout(int direction) {
		pendingScroll = direction;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScroll != 0) {
			fullScroll(pendingScroll);
			pendingScroll = 0;
		}
	}
}
