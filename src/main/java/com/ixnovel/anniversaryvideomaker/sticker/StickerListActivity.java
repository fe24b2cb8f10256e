/*
 * Lists the image files under the assets folder stickers/ plus the "folderName" extra and shows
 * each one, decoded, in a grid cell. A tap decodes that file again into the static bmp, sets
 * RESULT_OK and finishes, so the caller reads bmp once the result comes back. A missing or
 * unreadable folder gives an empty name list and an empty grid.
 */
package com.ixnovel.anniversaryvideomaker.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixnovel.anniversaryvideomaker.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of the stickers in assets/stickers/<folderName>; a tap leaves the chosen image in bmp and
 * returns RESULT_OK.
 */
public class StickerListActivity extends Activity {
	/**
	 * Static so the caller can read the pick after this activity has finished; each pick
	 * overwrites it, and it is null when the file cannot be opened or decoded.
	 */
	public static Bitmap bmp;
	String folder;
	String[] names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_list);
		folder = "stickers/" + getIntent().getStringExtra("folderName");
		try {
			// list gives names relative to folder, so load joins them back with "/": a name a.png
			// is opened as stickers/<folderName>/a.png.
			names = getAssets().list(folder);
		} catch (IOException e) {
			names = new String[0];
		}
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return names.length;
			}

			public Object getItem(int position) {
				return names[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.row_dynamic_grid, parent, false);
				iv.setImageBitmap(load(position));
				return iv;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bmp = load(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Opens and decodes one asset by its grid position; an IOException while opening or closing
	 * gives null instead of an exception.
	 */
	Bitmap load(int position) {
		try {
			InputStream in = getAssets().open(folder + "/" + names[position]);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
