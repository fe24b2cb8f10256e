package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.content.Context;
import android.os.Environment;

import com.ixnovel.anniversaryvideomaker.R;

import java.io.File;

/**
 * Side of the square frames in pixels (the screen width, set by ImageArrangeActivity) and the
 * app's folder on external storage, whose tmp folder (where the frames are written) it makes
 * sure exists.
 */
public class Utils2 {
	public static int width;

	public static String getPath(Context context) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ context.getResources().getString(R.string.app_folder_name);
		new File(path, "tmp").mkdirs();
		return path;
	}
}
