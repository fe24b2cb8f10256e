package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnovel.anniversaryvideomaker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

/**
 * Cells of the arrange grid: each shows one selected image URI, scaled as the chosen mode says.
 * The list is the caller's, so a reorder there shows at the next redraw.
 */
public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

	public CheeseDynamicAdapter(Context context, List<String> items, int columnCount) {
		super(context, items, columnCount);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.row_dynamic_grid, parent, false));
		iv.setScaleType(scaleType);
		ImageLoader.getInstance().displayImage((String) getItem(position), iv);
		return iv;
	}
}
