/*
 * Supplies a list of font choices: each row shows the name at its position in Utils.arrayString,
 * drawn in the typeface loaded from the asset path at the same position in Utils.fontArray, so the
 * two arrays must line up index for index. Rows are recycled through a holder kept in the view tag
 * and shaded in two alternating colors.
 */
package com.pelvetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.pelvetra.utils.Utils;

public class fontlistAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	Context mContext;
	public fontlistAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mContext=context;
}
	@Override
	public int getCount() {
		// The row count comes from the name array alone, so fontArray must hold at least as many
		// entries for every row to find its typeface.
		return Utils.arrayString.length;
	}

	@Override
	public Object getItem(int position) {
		return Utils.arrayString[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder stored
		// in its tag saves the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_list,
					null);
			holder = new ViewHolder();
	    	 holder.llRowView=(LinearLayout)convertView.findViewById(R.id.llRowView);
			holder.tvlistFont = (TextView)convertView.findViewById(R.id.tvFontList);
			convertView.setTag(holder);
		} else { 
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvlistFont.setText(Utils.arrayString[position]);
		Typeface tf=Typeface.createFromAsset(mContext.getAssets(), Utils.fontArray[position]);
	     if(tf!=null){
    		 holder.tvlistFont.setTypeface(tf);
    	 }
	     
	     // Even positions take the first color and odd ones the second, so neighbouring rows
	     // always differ while rows 0 and 2 share a shade.
	     if(position%2==0){
	    	 holder.llRowView.setBackgroundColor(Color.parseColor("#d3d3d3"));
	     }else{
	    	 holder.llRowView.setBackgroundColor(Color.parseColor("#dedede"));
	     }
		return convertView;
	}

	private class ViewHolder {
		LinearLayout llRowView;
		TextView tvlistFont;
	}

}
