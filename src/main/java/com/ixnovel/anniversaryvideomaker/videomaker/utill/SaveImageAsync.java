/*
 * Background task that turns every URI string in Extend.Final_Selected_Image into a numbered JPEG
 * inside the tmp folder under Utils2.getPath. For each image it reads the bounds, decodes a
 * downsampled bitmap, and corrects its orientation. When doScale is set, it also center-crops the
 * bitmap to Utils2.width on each side. It then writes the file and announces it to the media
 * scanner. onPreExecute shows a progress dialog that cannot be cancelled. onPostExecute dismisses
 * that dialog, clears ImageLoader's disk and memory caches, and calls onBitmapSaved. Because that
 * call has no null check, the listener must be set through onUpdateListener before execute.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.utill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.Utils2;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class SaveImageAsync extends AsyncTask<Void, Void, Void> {

	Activity act;
	ProgressDialog pd;
	public SaveImageAsync(Activity act, boolean doScale){
		this.act=act;
		this.doScale=doScale;
	}
	boolean doScale;
	@Override
	protected void onPreExecute() {
		pd=new ProgressDialog(act, R.style.AppDialogTheme);
		pd.setMessage("Resizing images..");
		pd.setCancelable(false);
		pd.show();
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(Void... params) {
		String imgPath=Utils2.getPath(act)+"/tmp";
		Log.e("", "===Path"+imgPath);
		for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {
			Log.e("", "URL Update"+Extend.Final_Selected_Image.get(i));
			String imgFilePath = getRealPathFromURI(Uri.parse(Extend.Final_Selected_Image.get(i)));
			// First pass reads only the bounds to pick a sample size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgFilePath, options);
			// Both target sides are Utils2.width, so the sample size is chosen to fit a square of
			// that side.
			options.inSampleSize = BitmapCompression.calculateInSampleSize(options, Utils2.width, Utils2.width);
			options.inJustDecodeBounds = false;
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFilePath, options);
			// The crop and the saved file use the orientation-adjusted bitmap, not the raw decode.
			Bitmap tempBit=BitmapCompression.adjustImageOrientation(new File(imgFilePath), myBitmap); 
			
			if(doScale){
				tempBit=BitmapCompression.scaleCenterCrop(tempBit, Utils2.width, Utils2.width);
			}
			
			
			try {
				// Index i becomes a five-digit, zero-padded number starting at 1, so i=0 gives
				// frame_00001.jpg and i=11 gives frame_00012.jpg. Locale.US keeps the digits ASCII
				// whatever the device locale is.
				File file = new File(imgPath,"frame_"+String.format(Locale.US,"%05d",i+1)+".jpg");
				FileOutputStream out = new FileOutputStream(file);
				// JPEG quality is 70 on the 0 to 100 scale.
				tempBit.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
				// From KitKat on, only the new file is announced through a media scan broadcast.
				// Older releases get a media-mounted broadcast that carries the file Uri.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			         Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
			         Uri contentUri = Uri.fromFile(file);
			         mediaScanIntent.setData(contentUri);
			         act.sendBroadcast(mediaScanIntent);
			     } else {
			         act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
			     }
			} catch (IOException e) {
				// A failed write is only logged: the loop goes on to the next image, and the
				// listener is still called at the end.
				e.printStackTrace();
			}
			
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		pd.dismiss();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		onUpdateAdapter.onBitmapSaved();
		super.onPostExecute(result);
	}
	/**
	 * Called on the UI thread from onPostExecute once every image has been processed.
	 */
	onUpdateAdapter onUpdateAdapter;
	public void onUpdateListener(onUpdateAdapter onUpdateAdapter) {
		this.onUpdateAdapter=onUpdateAdapter;
	}
	public interface onUpdateAdapter{
		public void onBitmapSaved();
	}
	/**
	 * Reads the MediaStore DATA column for the Uri and returns null when the query yields no row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
		String imgPath = null;
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			imgPath = cursor.getString(columnIndex);
		}
		cursor.close();
		return imgPath;
	}
	
	/**
	 * Does the same DATA lookup with a caller-supplied Context, and closes the cursor in finally
	 * even when the read throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
	    Cursor cursor = null;
	    try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
}
