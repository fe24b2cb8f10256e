/*
 * Starts the app in Robolectric as a user opens it (host part, test class path only): sample
 * photos in two albums and one track on external storage, the host part of Host, the frames
 * server stand-in serving two frames, then the launcher. It prints the launcher's visible texts
 * and saves a screenshot to target/screenshots/start.png. Run it with
 * mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.ixnovel.anniversaryvideomaker.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.videomaker.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		Host.photo(new File(pictures, "Trip/trip1.jpg"), 800, 600, Color.RED);
		Host.photo(new File(pictures, "Trip/trip2.jpg"), 600, 800, Color.BLUE);
		Host.photo(new File(pictures, "Trip/trip3.jpg"), 700, 700, Color.GREEN);
		Host.photo(new File(pictures, "Party/party1.jpg"), 800, 600, Color.MAGENTA);
		Host.photo(new File(pictures, "Party/party2.jpg"), 600, 800, Color.YELLOW);
		Host.track(new File(Environment.getExternalStorageDirectory(), "Music/song.wav"), 20);
		File frames = Files.createTempDirectory("frames").toFile();
		Host.frame(new File(frames, "rose"), Color.rgb(220, 60, 120), "10 20 10 20");
		Host.frame(new File(frames, "gold"), Color.rgb(212, 160, 23), "10 20 10 20");
		Host.start(frames);

		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screenshots/start.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
