package com.ixnovel.anniversaryvideomaker.videomaker;

import android.graphics.Color;
import android.os.Environment;

import com.ixnovel.anniversaryvideomaker.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Opens the video maker as the arrange screen leaves it: numbered frames in tmp, frame 0 a copy
 * of frame 1. Slide k is a disc of COLORS[k].
 */
class Slides {
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };

	/** Whether two colours differ by less than the tolerance, summed over red, green and blue. */
	static boolean near(int expected, int actual, int tolerance) {
		return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) < tolerance;
	}

	static File tmp() {
		return new File(Environment.getExternalStorageDirectory(), "AnniversaryVideoMaker/tmp");
	}

	static ActivityController<BirthdayVideoMakerActivity> open(int slides, File frames) throws Exception {
		for (int k = slides - 1; k >= 0; k--) {
			Host.photo(new File(tmp(), String.format("frame_%05d.jpg", k + 1)), 640, 640, COLORS[k]);
		}
		Files.copy(new File(tmp(), "frame_00001.jpg").toPath(), new File(tmp(), "frame_00000.jpg").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Host.start(frames);
		return Robolectric.buildActivity(BirthdayVideoMakerActivity.class).setup();
	}
}
