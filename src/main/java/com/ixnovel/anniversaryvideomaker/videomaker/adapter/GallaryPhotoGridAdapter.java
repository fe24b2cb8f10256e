/*
 * Supplies the cells of a photo grid: each cell loads its image from the item's content URI
 * through Universal Image Loader. A cell shows its selected overlay when that URI string is in the
 * shared Extend.Final_Selected_Image collection. Tapping a cell, or its select button, while the
 * URI is still unselected raises the adapter's running count and passes the URI, the tapped view's
 * screen position and that count to the hosting GallaryPhotoListActivity's selectImage. It then
 * records the URI as selected. The context must be that activity, since both taps cast to it.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.GallaryPhotoListActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhotoGrid;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GallaryPhotoGridAdapter extends BaseAdapter {
	Context mContext;

	LayoutInflater inflater;

	/**
	 * The list held by reference that backs getCount, getItem and every getView call.
	 */
	private List<GallaryPhotoGrid> photoList = null;
	private ArrayList<GallaryPhotoGrid> arraylist;
	public class ViewHolder {
		ImageView ivAlbumPhoto;
		 LinearLayout lnr_background;
		 ImageButton imgbtn_select;
		 RelativeLayout rev_selected;
	}

	ImageLoader imageLoader;
	/**
	 * Running number of selections made through this adapter. It is raised before each selectImage
	 * call, so starting from 0 the first pick passes 1; setcount lets the caller set the base.
	 */
	int count=0 ;

	public GallaryPhotoGridAdapter(Context context,
			List<GallaryPhotoGrid> photoList, ImageLoader imageloader) {
		mContext = context;
		// Configures and initializes the shared ImageLoader singleton. The field set there is
		// replaced on the next line by the loader passed in, which does the displaying.
		initImageLoader();
		imageLoader = imageloader;
		this.photoList = photoList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<GallaryPhotoGrid>();
		// Copy taken once at construction; later changes to photoList are not reflected
		// in arraylist.
		this.arraylist.addAll(photoList);
	}
	public void setcount(int count){
		this.count=count;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public GallaryPhotoGrid getItem(int position) {
		return photoList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		final ViewHolder holder;
		// On first use the row layout is inflated and its child views are cached in the tag;
		// recycled views reuse the cached holder.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.row_gridviewlist, null);
			 holder.ivAlbumPhoto = (ImageView) view.findViewById(R.id.ivAlbumPhoto);
			 holder.rev_selected=(RelativeLayout)view.findViewById(R.id.rev_selected);
			 holder.imgbtn_select=(ImageButton)view.findViewById(R.id.imgbtn_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Built on each bind: radius 0 corners, a transparent placeholder while loading, memory
		// and disk caching, and RGB_565 at two bytes per pixel.
		DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(0))
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		 Log.e("", "url=============>>>"+ photoList.get(position).getFile_imgUri());
		 
		 String image_name=photoList.get(position).getFile_imgUri().toString().replace("content://media/external/images/media/", "");
	         imageLoader.displayImage(photoList.get(position).getFile_imgUri().toString(), holder.ivAlbumPhoto, imgoptions);
	       // Visibility is set in both branches because cells are recycled; otherwise a reused
	       // cell would keep the overlay of an earlier position.
	       if(Extend.Final_Selected_Image.contains(photoList.get(position).getFile_imgUri().toString()))
		   {
			    holder.rev_selected.setVisibility(View.VISIBLE);
		   }
		   else
		   {
			   holder.rev_selected.setVisibility(View.GONE);
		   }
	       
			// The listener is attached again on every bind so it captures the current position and
			// holder.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("", "====view ====");
					// Only unselected URIs go through. A second tap on a selected cell only logs,
					// so this adapter never adds the same URI twice.
					if(!Extend.Final_Selected_Image.contains(photoList.get(position).getFile_imgUri().toString()))
						   {
						    int[] values = new int [2];
							count ++;
					    	// The array receives the x and y of the view's top-left corner on
					    	// screen. Before the call, y is reduced by the view's height: a cell
					    	// at y=500 with height 200 reports 300.
					    	v.getLocationOnScreen(values);
					        ((GallaryPhotoListActivity)mContext).selectImage(photoList.get(position).getFile_imgUri(),values[0],values[1]-v.getHeight(),count);
					        Extend.Final_Selected_Image.add(photoList.get(position).getFile_imgUri().toString());
						       holder.rev_selected.setVisibility(View.VISIBLE);
						   }
					Log.e("", "Image Url"+ photoList.get(position).getFile_imgUri().toString());
				}
			});

			// Same steps as the cell tap, but the coordinates come from the smaller button rather
			// than the whole cell.
			holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("", "==== imgbtn ====");
					if(!Extend.Final_Selected_Image.contains(photoList.get(position).getFile_imgUri().toString()))
						   {
						    int[] values = new int [2];
							count ++;
					    	v.getLocationOnScreen(values);
					        ((GallaryPhotoListActivity)mContext).selectImage(photoList.get(position).getFile_imgUri(),values[0],values[1]-v.getHeight(),count);
					        Extend.Final_Selected_Image.add(photoList.get(position).getFile_imgUri().toString());
						       holder.rev_selected.setVisibility(View.VISIBLE);
						   
						   }
					
				}
			});

		return view;

	}

	/**
	 * Uses a weak-reference memory cache, with default options that cache in memory and on disk,
	 * decode as RGB_565 and fade images in over 400 ms.
	 */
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
