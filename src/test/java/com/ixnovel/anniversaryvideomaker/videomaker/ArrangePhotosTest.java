/*
 * Drives the arrange screen: select writes solid blue photos of the given sizes and puts their
 * content URIs into Extend.Final_Selected_Image. The test then drags cells, switches image modes
 * and presses Next, checking the frame files in the screen's tmp folder after each step.
 * waitForFrames polls until no dialog is showing and frames 1 to n are all newer than a given
 * time; next clicks Next and waits for the video maker to start.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.ImageArrangeActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.Utils2;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrangePhotosTest {

	static List<String> select(int[][] sizes) throws Exception {
		File root = Environment.getExternalStorageDirectory();
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < sizes.length; i++) {
			// Photo i is written as Pictures/Sel/p<i>.jpg, so a later step can delete one by its
			// index.
			files.add(Host.photo(new File(root, "Pictures/Sel/p" + i + ".jpg"), sizes[i][0], sizes[i][1], Color.BLUE));
		}
		Host.start();
		Extend.Final_Selected_Image.clear();
		for (File f : files) {
			Extend.Final_Selected_Image.add(ImageArrangeActivity.getImageContentUri(RuntimeEnvironment.getApplication(), f).toString());
		}
		// A copy, so the order before the drag stays on record while the shared list changes.
		return new ArrayList<String>(Extend.Final_Selected_Image);
	}

	static Bitmap frame(ImageArrangeActivity activity, int n) {
		// The name only fits n from 0 to 9, with four zeros before the digit.
		return BitmapFactory.decodeFile(Utils2.getPath(activity) + "/tmp/frame_0000" + n + ".jpg");
	}

	/** Waits for every selected photo's frame to be (re)written after the given time. */
	static void waitForFrames(final ImageArrangeActivity activity, final long after) throws Exception {
		Host.waitFor(() -> {
			if (ShadowDialog.getLatestDialog().isShowing()) {
				return false;
			}
			for (int n = 1; n <= Extend.Final_Selected_Image.size(); n++) {
				File f = new File(Utils2.getPath(activity) + "/tmp/frame_0000" + n + ".jpg");
				// Frame 0 is not checked, and a frame older than after counts as not yet
				// rewritten.
				if (!f.exists() || f.lastModified() < after) {
					return false;
				}
			}
			return true;
		}, 20);
	}

	static void next(final ImageArrangeActivity activity) throws Exception {
		activity.findViewById(R.id.ivBtnNext).performClick();
		Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 30);
		// getNextStartedActivity consumes the intent, so each call to next waits for a new start.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BirthdayVideoMakerActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void dragModesAndNextWritingTheFrames() throws Exception {
		List<String> chosen = select(new int[][] { { 300, 400 }, { 400, 300 }, { 300, 300 } });
		final ImageArrangeActivity activity = Robolectric.buildActivity(ImageArrangeActivity.class).setup().get();
		final DynamicGridView grid = (DynamicGridView) activity.findViewById(R.id.dynamic_grid);
		Host.waitFor(() -> grid.getChildCount() == 3, 20);
		waitForFrames(activity, 0);

		// Long press a cell and drag it onto another: the two swap and edit mode ends.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		assertTrue(grid.isEditMode());
		View target = grid.getChildAt(2);
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
		// Dragging cell 0 onto cell 2 swaps them, so the 300x400 portrait is now third. That is
		// why frame 3 is read as the portrait below.
		assertEquals(Arrays.asList(chosen.get(2), chosen.get(1), chosen.get(0)), Extend.Final_Selected_Image);
		assertFalse(grid.isEditMode());

		// Square, fill and the options popup's Crop rewrite the frames as centre-cropped squares;
		// original keeps the shape.
		for (int mode : new int[] { R.id.lnr_square, R.id.lnr_fill, R.id.txt_crop, R.id.lnr_original }) {
			long before = System.currentTimeMillis() - 1;
			// The one-second pause keeps a rewritten frame's modification time after before, so an
			// old frame is not taken for a new one.
			Thread.sleep(1000);
			if (mode == R.id.txt_crop) {
				activity.findViewById(R.id.btn_options).performClick();
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
			} else {
				activity.findViewById(mode).performClick();
			}
			waitForFrames(activity, before);
			Bitmap portrait = frame(activity, 3);
			// In the square, fill and crop modes both sides equal Utils2.width.
			assertEquals(mode == R.id.lnr_original ? 300 : Utils2.width, portrait.getWidth());
			assertEquals(mode == R.id.lnr_original ? 400 : Utils2.width, portrait.getHeight());
		}

		// Next in original mode: 640x640 frames, the photo letterboxed, frame 0 a copy of frame 1.
		next(activity);
		// The order is now p2, p1, p0, so frame 2 is the 400x300 landscape. Letterboxed to
		// 640x640, it is dark at (320,10) on its top edge and blue at the centre.
		Bitmap landscape = frame(activity, 2);
		assertEquals(640, landscape.getWidth());
		assertEquals(640, landscape.getHeight());
		assertTrue(Color.red(landscape.getPixel(320, 10)) + Color.green(landscape.getPixel(320, 10)) < 40);
		assertTrue(Color.blue(landscape.getPixel(320, 320)) > 200);
		assertEquals(frame(activity, 1).getPixel(320, 320), frame(activity, 0).getPixel(320, 320));

		// Next also ends in the video maker in square and fill modes.
		activity.findViewById(R.id.lnr_square).performClick();
		next(activity);
		activity.findViewById(R.id.lnr_fill).performClick();
		next(activity);

		// With a photo fewer, Next leaves that selection's frames alone in tmp.
		Extend.Final_Selected_Image.remove(2);
		// Removing index 2 drops p0 and leaves p2 and p1. The listing shows that frame 3 from the
		// three-photo run is gone.
		next(activity);
		String[] frames = new File(Utils2.getPath(activity) + "/tmp").list();
		Arrays.sort(frames);
		assertEquals(Arrays.asList("frame_00000.jpg", "frame_00001.jpg", "frame_00002.jpg"), Arrays.asList(frames));

		// A photo that can no longer be read is left out, and Next still goes on.
		new File(Environment.getExternalStorageDirectory(), "Pictures/Sel/p1.jpg").delete();
		// p1 is the second of the two photos left, so only frame 1, made from p2, and its copy
		// frame 0 remain.
		next(activity);
		frames = new File(Utils2.getPath(activity) + "/tmp").list();
		Arrays.sort(frames);
		assertEquals(Arrays.asList("frame_00000.jpg", "frame_00001.jpg"), Arrays.asList(frames));

		// Under two photos Next only tells the user; Back first leaves edit mode.
		Extend.Final_Selected_Image.remove(1);
		activity.findViewById(R.id.ivBtnNext).performClick();
		assertEquals("Select At Least 2 Images..", ShadowToast.getTextOfLatestToast());
		// Edit mode is started by hand because the drag earlier ended it.
		grid.startEditMode(0);
		activity.onBackPressed();
		assertFalse(grid.isEditMode());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
