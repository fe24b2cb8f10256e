/*
 * Stand-in for the dynamic grid library's adapter base (not served by any registry): an adapter
 * over the caller's own list and the grid's column count.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<?> items;
	private final int columnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.items = items;
		this.columnCount = columnCount;
	}

	public Context getContext() {
		return context;
	}

	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
