/*
 * Robolectric test of stickers on the video maker's preview, with helpers that RenderTest also
 * uses. addSticker goes through the sticker list screen and feeds its result back to the video
 * maker. drag replays one finger's down, move and up at screen points on the window's root view.
 * The test moves one sticker, then turns and scales a second by its handle, and checks that the
 * first is left where it was.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.sticker.StickerListActivity;
import com.ixnovel.anniversaryvideomaker.sticker.StickerTouchSingleFingerView;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	/** One finger: down at the first point, moved to the second, lifted; screen coordinates. */
	static void drag(Activity activity, float x0, float y0, float x1, float y1) {
		// Dispatching from the decor view lets the window route each event to the view under the
		// point, as a real touch would; points come from getLocationOnScreen.
		View root = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// There is a single move, so the finger jumps straight to the end point, 20 ms after the
		// down.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
		// Runs work the touch handlers posted before the caller makes its assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the first sticker of the folder the video maker asks for, as a user taps it. */
	static StickerTouchSingleFingerView addSticker(BirthdayVideoMakerActivity vm) {
		vm.findViewById(R.id.iv_sticker).performClick();
		Intent pick = shadowOf(vm).getNextStartedActivityForResult().intent;
		assertEquals("shapes", pick.getStringExtra("folderName"));
		// The list screen is built with the exact intent the video maker sent, so it sees the
		// folderName extra checked just above.
		StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, pick).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridView);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The result is delivered with the original request intent, so its request code matches;
		// the data is empty because the assertions above check only the result code.
		shadowOf(vm).receiveResult(pick, Activity.RESULT_OK, new Intent());
		FrameLayout preview = (FrameLayout) vm.findViewById(R.id.flPreview);
		shadowOf(Looper.getMainLooper()).idle();
		// Each added sticker is the last child of flPreview.
		return (StickerTouchSingleFingerView) preview.getChildAt(preview.getChildCount() - 1);
	}

	@Test
	public void placeDragTurnAndResize() throws Exception {
		Utils.clgstickerviewsList.clear();
		final BirthdayVideoMakerActivity vm = Slides.open(2, Files.createTempDirectory("frames").toFile()).get();
		StickerTouchSingleFingerView first = addSticker(vm);
		assertNotNull(first.getBitmapDrawable());
		assertEquals(96, first.getImageWidth());

		// Drag the first 50 px right.
		int[] at = new int[2];
		first.getLocationOnScreen(at);
		// A 50 px move right and none down, starting 30 px inside the sticker, moves its image
		// position from (0, 0) to (50, 0).
		drag(vm, at[0] + 30, at[1] + 30, at[0] + 80, at[1] + 30);
		assertEquals(50, first.getImageX());
		assertEquals(0, first.getImageY());

		// The second one shows its handle; turning the handle a quarter round and half as far
		// again out turns the sticker 90 degrees and makes it half as big again.
		StickerTouchSingleFingerView second = addSticker(vm);
		assertEquals(2, Utils.clgstickerviewsList.size());
		second.getLocationOnScreen(at);
		// The centre is half of the 96 px width in from the sticker's corner.
		float cx = at[0] + 48, cy = at[1] + 48;
		// The handle at (+43, +43) is 43√2 from the centre at 45°. The end point (−64.5, +64.5) is
		// 1.5 times as far, at 135°. That is +90° and a scale of 1.5, so the size becomes 96 × 1.5
		// = 144.
		drag(vm, cx + 43, cy + 43, cx - 43 * 1.5f, cy + 43 * 1.5f);
		assertEquals(90, second.getRotation(), 0.5);
		assertEquals(144, second.getImageWidth());
		assertEquals(144, second.getImageHeight());
		// The centre stays at 48 while the half-width grows to 72, so the left edge moves to 48 −
		// 72 = −24.
		assertEquals(48 - 72, second.getImageX());
		assertEquals(50, first.getImageX());
	}
}
