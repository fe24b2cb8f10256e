/*
 * Holds the screen size, the user's choices and the shared lists as static fields that the screens
 * read and write directly. They therefore last for the life of the process, and every screen sees
 * the same lists.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.utill;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.ixnovel.anniversaryvideomaker.sticker.StickerData;
import com.ixnovel.anniversaryvideomaker.videomaker.model.ImageSelect;
import com.ixnovel.anniversaryvideomaker.videomaker.model.SelectBucketImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Choices and state shared by the screens: the chosen filter (-1 none), frame (-1 none), theme,
 * stickers, the albums read from the media store and the image being composed.
 */
public class Utils {
	public static int filterIndex = -1;
	public static int framePosition = -1;
	/**
	 * Read once, when the class first loads, from the system display metrics, so these values do
	 * not follow a later rotation.
	 */
	public static int width = getScreenWidth();
	public static int height = getScreenHeight();
	public static Bitmap bitmap;
	public static String themeName;
	public static String frontCover, backCover;
	public static int textFont;
	public static int selectedPos = -1;
	public static boolean isFromOnlineFrame = false;
	public static String onlineFramePath;
	/**
	 * Mutable shared lists, created empty at class load; no method here fills or clears them.
	 */
	public static ArrayList<SelectBucketImage> imageUri = new ArrayList<SelectBucketImage>();
	public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<StickerData>();
	public static ArrayList<ImageSelect> selectImageList = new ArrayList<ImageSelect>();
	public static HashMap<Integer, Set<String>> cropSelection = new HashMap<Integer, Set<String>>();

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * The cast truncates toward zero: 10 dp at density 2.75 gives 27 px, not 28.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
