package com.ixnovel.anniversaryvideomaker.videomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A one-row list: every item of the adapter gets its own column, side by side, and taps are
 * reported through the AdapterView item click listener.
 */
public class HorizontalListView1 extends GridView {

	public HorizontalListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		setNumColumns(Math.max(1, adapter.getCount()));
		super.setAdapter(adapter);
	}
}
