/*
 * Gathers the .mp4 files from the folder given by Utils2.getPath and from its Square, Portrait and
 * Landscape subfolders. It sorts them newest first by modification time and hands them to
 * MyCreationGridAdapter as CreatedGridviewItem records. callIntent opens VideoViewActivity on a
 * path. call_Edit deletes a file and its grid row, but only after the dialog's OK.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.MyCreationGridAdapter;
import com.ixnovel.anniversaryvideomaker.videomaker.model.CreatedGridviewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The videos the app made, newest first: the MP4s in the app folder and in its Square, Portrait
 * and Landscape folders. A tap plays one; its delete button removes it after a confirmation.
 */
public class MyCreationActivity extends Activity {
	/**
	 * Static, and initialised here with the default configuration before the adapter is built.
	 */
	public static ImageLoader imgLoader;
	MyCreationGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		String root = Utils2.getPath(this);
		List<File> videos = new ArrayList<File>();
		// The first entry adds nothing to root, so the root folder is scanned as well; listFiles
		// gives null for a folder that does not exist, and that folder is skipped.
		for (String folder : new String[] { "", "/Square", "/Portrait", "/Landscape" }) {
			File[] files = new File(root + folder).listFiles();
			if (files != null) {
				for (File f : files) {
					// Only the name suffix is checked, case-sensitively, so a file ending in .MP4
					// is left out.
					if (f.getName().endsWith(".mp4")) {
						videos.add(f);
					}
				}
			}
		}
		Collections.sort(videos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// b before a gives descending order: a file modified at 2000 ms sorts ahead of one
				// modified at 1000 ms.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<CreatedGridviewItem> items = new ArrayList<CreatedGridviewItem>();
		for (File f : videos) {
			items.add(new CreatedGridviewItem("file://" + f.getAbsolutePath(), f.getName(), f.getAbsolutePath()));
		}
		adapter = new MyCreationGridAdapter(this, items);
		((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
	}

	public void callIntent(String path) {
		Intent intent = new Intent(this, VideoViewActivity.class);
		intent.putExtra("videourl", path);
		startActivity(intent);
	}

	/**
	 * position must still be the row's index when OK is pressed, since the file is deleted by path
	 * and then the row is removed by index.
	 */
	public void call_Edit(final String path, final int position) {
		new AlertDialog.Builder(this).setMessage("Delete this video?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new File(path).delete();
						adapter.remove(position);
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
