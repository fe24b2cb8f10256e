/*
 * Application subclass that sets up the shared preference helper when the process starts. It also
 * holds static lists and values that every screen can reach for the current image selection.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import android.app.Application;

import com.ixnovel.anniversaryvideomaker.videomaker.utill.PreferenceManager;

import java.util.ArrayList;

public class Extend extends Application {
	public static boolean updateOnGrid = false;
	public static int count=0;
	public static ArrayList<String> Final_POS = new ArrayList<String>();  //To save selected Position
	public static ArrayList<String> Final_Selected_Image = new ArrayList<String>();  //To save selected Image URL
	public static String Temp_URL;
	public static int Temp_Position;

	@Override
	public void onCreate() {
		super.onCreate();
		// The Application's onCreate runs before any activity is created, so PreferenceManager is
		// ready wherever it is used.
		PreferenceManager.init(this);
	}
}
