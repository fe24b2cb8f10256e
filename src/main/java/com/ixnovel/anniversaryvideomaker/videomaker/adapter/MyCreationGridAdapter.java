/*
 * Grid adapter for saved videos: each cell shows a thumbnail loaded from item.video_uri through
 * the static MyCreationActivity.imgLoader. Under it is the video name with ".mp4" removed. The
 * cell's button calls the activity's call_Edit with the video's original path and position, and
 * tapping the cell calls callIntent with the path. The context must be MyCreationActivity. The
 * backing list is held by reference, so remove changes the caller's list, and the grid shows the
 * change only after notifyDataSetChanged.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.MyCreationActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.model.CreatedGridviewItem;
import com.ixnovel.anniversaryvideomaker.videomaker.view.CustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class MyCreationGridAdapter extends BaseAdapter {
    private Context mContext;
    Activity activity;
    private List<CreatedGridviewItem> mItems;

    private DisplayImageOptions options;

    public MyCreationGridAdapter(Context context, List<CreatedGridviewItem> items) {
        mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes by index; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void remove(int index) {
        mItems.remove(index);
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        if(v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_video_convert, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.ivImage = (ImageView) v.findViewById(R.id.ivVideoThumb);
            viewHolder.tvVideoTitle = (CustomTextView) v.findViewById(R.id.tvVideoTitle);
            viewHolder.ivBtnDelete = (ImageButton) v.findViewById(R.id.ivBtnDelete);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // set data here which you are referring from array list.
        final CreatedGridviewItem item = mItems.get(position);

        // Options: a transparent colour for an empty URI, decoding downsampled by powers of two,
        // ARGB_8888 pixels, a 100 ms wait before loading, and plain display without animation.
        MyCreationActivity.imgLoader.displayImage(item.video_uri, viewHolder.ivImage, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .build());


        // replace removes every ".mp4" in the name, not only a suffix: "trip.mp4" shows as "trip"
        // and "a.mp4.mp4" as "a".
        viewHolder.tvVideoTitle.setText(item.video_name.replace(".mp4", ""));
        // Listeners are attached again on every bind so the final item and position they capture
        // match the row being shown.
        viewHolder.ivBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("","btn press");

                ((MyCreationActivity) mContext).call_Edit(item.video_original_path.toString(), position);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyCreationActivity) mContext).callIntent(item.video_original_path);
            }
        });


        return v;
    }

    /**
     * Caches the three child views of a cell in its tag so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        ImageView ivImage;
        CustomTextView tvVideoTitle;
        ImageButton ivBtnDelete;
    }
}
