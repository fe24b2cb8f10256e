/*
 * Backs a list of time strings for a list view. Each row inflates font_list_item, shows the string
 * at its position, and colours it orange when the shared Utils.textFont index equals that position
 * and white otherwise.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;

import java.util.ArrayList;

public class TimeAdapter extends BaseAdapter {

    private class ViewHolder {
        FrameLayout fontitem;
        ImageView selected;
        TextView text;
    }
    Context mContext;
    Typeface typeface;
    int id;
    ArrayList<String> times;
    int colorSize;
    private LayoutInflater inflater;

    public TimeAdapter(Context context, ArrayList<String> times) {
        mContext = context;
        this.times = times;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return times.size();
    }

    public Object getItem(int position) {
        return times.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and the passed convertView is not reused, so the holder
     * is created, set as the tag and read straight back in the same call.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        convertView = this.inflater.inflate(R.layout.font_list_item, null);
        holder = new ViewHolder();
        holder.text = (TextView) convertView.findViewById(R.id.Text);
        holder.selected = (ImageView) convertView.findViewById(R.id.selected);
        holder.fontitem = (FrameLayout) convertView.findViewById(R.id.font_item_view);
        convertView.setTag(holder);
        holder = (ViewHolder) convertView.getTag();
        holder.text.setText(times.get(position));
        // The highlight follows the shared index, not any per-row state: a textFont of 2 colours
        // only the third row, and any other row or index gets white text.
        if (Utils.textFont == position) {
            holder.text.setTextColor(Color.parseColor("#FF6944"));
        } else {
            holder.text.setTextColor(Color.WHITE);
        }
        return convertView;
    }
}
