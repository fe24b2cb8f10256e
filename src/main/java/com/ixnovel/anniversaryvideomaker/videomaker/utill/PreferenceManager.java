/*
 * Keeps a few settings in the private preference file "videomaker" behind static getters and
 * setters. init must run before any other method, because prefs stays null until then and every
 * other call would throw a NullPointerException. Setters use apply, so the file is written in the
 * background while later reads in the same process already see the new value.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's stored settings; Extend hands it the application context when the app starts.
 */
public class PreferenceManager {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("videomaker", Context.MODE_PRIVATE);
	}

	public static String getImageMode() {
		return prefs.getString("imagemode", "square");
	}

	public static void setImageMode(String mode) {
		prefs.edit().putString("imagemode", mode).apply();
	}

	public static int getIndexId() {
		return prefs.getInt("indexid", 0);
	}

	public static void setIndexId(int indexId) {
		prefs.edit().putInt("indexid", indexId).apply();
	}

	public static int getBackgroundColor() {
		// Only read here, so it returns Color.BLACK until something else stores a colour under
		// "backgroundcolor".
		return prefs.getInt("backgroundcolor", Color.BLACK);
	}

	public static boolean getisMusic() {
		return prefs.getBoolean("ismusic", false);
	}

	public static void setisMusic(boolean isMusic) {
		prefs.edit().putBoolean("ismusic", isMusic).apply();
	}

	public static void setCounter(int counter) {
		prefs.edit().putInt("counter", counter).apply();
	}
}
