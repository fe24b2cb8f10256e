/*
 * Supplies the rows of an album list: each row shows a bucket's thumbnail, its name and its photo
 * count in parentheses. The row whose position equals the static
 * GallaryPhotoListActivity.Listview_Selected_Pos gets the highlighted look. A tap waits one second
 * on a Handler, then stores the position in that static field, sets the pressed background and
 * asks the activity to show that bucket through callBucketDisplay. Other rows change their look
 * only when getView binds them again. The context must be GallaryPhotoListActivity.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.GallaryPhotoListActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhotoList;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GallaryPhotoListAdapter extends BaseAdapter {
	Context mContext;

	LayoutInflater inflater;

	/**
	 * Held by reference; drives the row count and every bind.
	 */
	private List<GallaryPhotoList> albumList = null;
	private ArrayList<GallaryPhotoList> arraylist;
	public class ViewHolder {
		ImageView ivAlbumPhoto;
		TextView title_list;
		TextView title_list_size;
		RelativeLayout llGridCell;
		RelativeLayout rev_al;
		ImageView img_rightmark;
	}

	ImageLoader imageLoader;

	public GallaryPhotoListAdapter(Context context,
			List<GallaryPhotoList> albumList, ImageLoader imageloader) {
		mContext = context;
		// Initializes the shared ImageLoader singleton with default options. The field is then
		// replaced by the loader passed in.
		initImageLoader();
		imageLoader = imageloader;
		this.albumList = albumList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<GallaryPhotoList>();
		this.arraylist.addAll(albumList);
	}

	@Override
	public int getCount() {
		return albumList.size();
	}

	@Override
	public GallaryPhotoList getItem(int position) {
		return albumList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		final ViewHolder holder;
		// Inflates the row once and caches its six child views in the tag, so recycled rows skip
		// the lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.row_album_listview, null);
			 holder.ivAlbumPhoto = (ImageView) view.findViewById(R.id.ivAlbumPhoto);
			 holder.title_list = (TextView) view.findViewById(R.id.title_list);
			 holder.llGridCell=(RelativeLayout)view.findViewById(R.id.llGridCell);
			 holder.img_rightmark=(ImageView)view.findViewById(R.id.img_rightmark);
			 holder.rev_al=(RelativeLayout)view.findViewById(R.id.rev_al);
			 holder.title_list_size = (TextView) view.findViewById(R.id.title_list_size);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Options: radius 0 corners, transparent while loading, memory and disk caching, RGB_565
		// decoding.
		imageLoader.displayImage(albumList.get(position).getFile_imgUri().toString(), holder.ivAlbumPhoto, new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(0))
		.showImageOnLoading(android.R.color.transparent)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build());		
		holder.title_list.setText(albumList.get(position).getFile_bucketName());
		// Renders the folder size in parentheses: a size of 12 shows as "(12)".
		holder.title_list_size.setText("("+String.valueOf(albumList.get(position).get_Folder_Size())+")");
		
		// Every branch sets all five properties, because a recycled row must lose the look of the
		// position it showed before.
		if(position==GallaryPhotoListActivity.Listview_Selected_Pos)
		{
			holder.llGridCell.setBackgroundResource(R.drawable.slider_bg_press);
			holder.img_rightmark.setVisibility(View.VISIBLE);
			holder.rev_al.setBackgroundResource(R.drawable.album_thumb);
			holder.title_list.setTextColor(Color.parseColor("#FF6944"));
			holder.title_list_size.setTextColor(Color.parseColor("#FF6944"));
		}
		else
		{
			holder.img_rightmark.setVisibility(View.INVISIBLE);
			holder.llGridCell.setBackgroundResource(R.drawable.slider_bg_unpress);
			// View.setBackground needs API 16, which is why NewApi is suppressed on this method.
			holder.rev_al.setBackground(null);
			holder.title_list.setTextColor(Color.parseColor("#717171"));
			holder.title_list_size.setTextColor(Color.parseColor("#717171"));
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A Handler made with no Looper argument binds to the current thread's looper,
				// here the UI thread, so run may touch views.
				Handler handler=new Handler();
				 // Each tap queues its own one-second task. Taps on several rows within that
				 // second all run in order, and the last one decides the stored position.
				 handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The field is static, so the selection is shared by every adapter
						// instance and survives the adapter being recreated.
						GallaryPhotoListActivity.Listview_Selected_Pos=position;
						 holder.llGridCell.setBackgroundResource(R.drawable.slider_bg_press);	
						 ((GallaryPhotoListActivity) mContext).callBucketDisplay(position);
						 
					}
				}, 1000);
				
			}
		});

		return view;

	}

	private void initImageLoader() {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder().cacheInMemory(true)
								.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
								.displayer(new FadeInBitmapDisplayer(400))
								.build()).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}
}
