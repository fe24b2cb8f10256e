/*
 * Tests the saved-videos screen. Two one-second clips are encoded with the ffmpeg command line
 * into the app's folder on external storage, each with its own modification time.
 * MyCreationActivity must list them newest first, open VideoViewActivity with the tapped file's
 * path, and delete a file only after the dialog is confirmed. Back from the viewer is tested both
 * without and with the "fromactivity" extra.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.MyCreationActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

	/**
	 * Runs ffmpeg as an outside process to encode one second of red 64x64 H.264 video and waits
	 * for it to end. The modification time is then set explicitly, so the grid order is fixed by
	 * the test rather than by when the files were written. ffmpeg must be on the PATH.
	 */
	static File video(String name, long modified) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "AnniversaryVideoMaker/" + name);
		f.getParentFile().mkdirs();
		new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1", "-c:v", "libx264",
				"-pix_fmt", "yuv420p", f.getPath()).start().waitFor();
		f.setLastModified(modified);
		return f;
	}

	/**
	 * Title text of grid cell i.
	 */
	static String title(GridView grid, int i) {
		return ((TextView) grid.getChildAt(i).findViewById(R.id.tvVideoTitle)).getText().toString();
	}

	@Test
	public void listPlayAndDelete() throws Exception {
		// Times are milliseconds since the epoch; newer is 100000000000 ms later than older.
		File older = video("video_01_12_2026_10_00_00.mp4", 1000000000000L);
		File newer = video("video_02_12_2026_10_00_00.mp4", 1100000000000L);
		Host.start();
		MyCreationActivity mine = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
		GridView grid = (GridView) mine.findViewById(R.id.gridView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getChildCount());
		// Newest first, with titles shown without the .mp4 extension.
		assertEquals("video_02_12_2026_10_00_00", title(grid, 0));
		assertEquals("video_01_12_2026_10_00_00", title(grid, 1));

		// A tap plays the video; Back from the viewer just closes it when not opened by the maker.
		grid.getChildAt(1).performClick();
		// Cell 1 is the older video; the intent carries its path as "videourl".
		Intent play = shadowOf(mine).getNextStartedActivity();
		assertEquals(older.getPath(), play.getStringExtra("videourl"));
		VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
		// With no "fromactivity" extra, Back only finishes the viewer and starts nothing.
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		assertNull(shadowOf(viewer).getNextStartedActivity());
		// With "fromactivity" set to "vmaker", Back instead starts MyCreationActivity.
		Intent fromMaker = new Intent(play).putExtra("fromactivity", "vmaker");
		VideoViewActivity viewer2 = Robolectric.buildActivity(VideoViewActivity.class, fromMaker).setup().get();
		viewer2.onBackPressed();
		assertEquals(MyCreationActivity.class.getName(), shadowOf(viewer2).getNextStartedActivity().getComponent().getClassName());

		// Delete asks first: Cancel keeps the video, OK removes it and its cell.
		grid.getChildAt(0).findViewById(R.id.ivBtnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// After Cancel the file stays and the adapter still has two items.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(newer.exists());
		assertEquals(2, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.ivBtnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After OK the idle lets the grid update: the newer file is gone and only the older cell
		// remains.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(newer.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, grid.getChildCount());
		assertEquals("video_01_12_2026_10_00_00", title(grid, 0));
	}
}
