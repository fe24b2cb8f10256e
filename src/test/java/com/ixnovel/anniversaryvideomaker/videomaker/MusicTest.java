/*
 * Plays through choosing background music. Two WAV tracks of 20 s and 5 s are written to the Music
 * folder. The maker launches the audio picker, and the picker's result is routed back to it by
 * hand. The slice bar is then dragged to 5–8 s. Play must start at the left end and stop once past
 * the right end, and Clear must drop the music. The main looper is idled after each step that
 * posts work, since posted work runs only when the test idles it.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.AudioSelectActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * Text of the TextView with the given id inside one list row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags the slice bar from one value to another (milliseconds), as a finger does. */
	static void slide(VideoSliceSeekBar bar, int max, int from, int to) {
		// r is a quarter of the bar's height, taken as the inset at each end, and w is the track
		// length between the insets, so a value v maps to x = r + w*v/max. With height 40 and
		// width 440, r=10, w=420, and 5000 of 20000 lands at x=115.
		float r = bar.getHeight() / 4f, w = bar.getWidth() - 2 * r;
		long t = SystemClock.uptimeMillis();
		// Down at the starting value, then move and up at the target, 20 ms apart, all at height r
		// on the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r + w * from / max, r, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, r + w * to / max, r, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, r + w * to / max, r, 0));
	}

	@Test
	public void chooseTrackPlayItsSliceAndClear() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		// The second argument is the track length in seconds: 20 for Anthem and 5 for Bell,
		// matching the durations the picker shows.
		Host.track(new File(music, "Anthem.wav"), 20);
		Host.track(new File(music, "Bell.wav"), 5);
		final BirthdayVideoMakerActivity vm = Slides.open(2, Files.createTempDirectory("frames").toFile()).get();

		vm.findViewById(R.id.iv_music).performClick();
		vm.findViewById(R.id.ivBtnAddMusic).performClick();
		// Add Music starts the picker for a result; the intent is captured so the picker can be
		// built from it and its result routed back.
		Intent pick = shadowOf(vm).getNextStartedActivityForResult().intent;
		AudioSelectActivity picker = Robolectric.buildActivity(AudioSelectActivity.class, pick).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The list is found upward from the first cell, two parents above rlGridCell.
		RecyclerView list = (RecyclerView) picker.findViewById(R.id.pager).findViewById(R.id.rlGridCell).getParent().getParent();
		assertEquals(2, list.getChildCount());
		assertEquals("Anthem", text(list.getChildAt(0), R.id.tvDisplayName));
		// Durations show as mm:ss and sizes as MB with two decimals.
		assertEquals("Duration - 00:20", text(list.getChildAt(0), R.id.row_Duration));
		assertEquals("Duration - 00:05", text(list.getChildAt(1), R.id.row_Duration));
		assertEquals("Size - 0.31 MB", text(list.getChildAt(0), R.id.row_Size));
		assertEquals("Size - 0.08 MB", text(list.getChildAt(1), R.id.row_Size));

		list.getChildAt(0).findViewById(R.id.rlGridCell).performClick();
		// Tapping a row finishes the picker and returns the file's absolute path under
		// "audiopath".
		assertTrue(picker.isFinishing());
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals(new File(music, "Anthem.wav").getAbsolutePath(), chosen.getStringExtra("audiopath"));
		// Delivers that result to the maker as if the picker had returned OK.
		shadowOf(vm).receiveResult(pick, Activity.RESULT_OK, chosen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Anthem.wav", ((TextView) vm.findViewById(R.id.tvMusicTitle)).getText().toString());
		assertEquals("00:00", ((TextView) vm.findViewById(R.id.tvSeekLeft)).getText().toString());
		assertEquals("00:20", ((TextView) vm.findViewById(R.id.tvSeekRight)).getText().toString());
		// Picking a track turns the music preference on.
		assertTrue(PreferenceManager.getisMusic());

		// The slice 5 s .. 8 s: play starts at its start and pauses at its end.
		VideoSliceSeekBar bar = (VideoSliceSeekBar) vm.findViewById(R.id.seekMusic);
		// The left thumb goes 0 → 5000 ms, then the right 20000 → 8000 ms; the labels show whole
		// seconds.
		slide(bar, 20000, 0, 5000);
		assertEquals("00:05", ((TextView) vm.findViewById(R.id.tvSeekLeft)).getText().toString());
		slide(bar, 20000, 20000, 8000);
		assertEquals("00:08", ((TextView) vm.findViewById(R.id.tvSeekRight)).getText().toString());
		// Within 100 ms, since the drag passes through pixel positions.
		assertEquals(5000, bar.getLeftProgress(), 100);
		vm.findViewById(R.id.ivBtnMusicPlay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(vm.mPlayer.isPlaying());
		// The player starts exactly at the left progress.
		assertEquals(bar.getLeftProgress(), vm.mPlayer.getCurrentPosition());
		// 3500 ms covers the 3000 ms slice with margin; by then play has stopped at or past the
		// right progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertFalse(vm.mPlayer.isPlaying());
		assertTrue(vm.mPlayer.getCurrentPosition() >= bar.getRightProgress());

		// Clear hides the panel; the video will have no sound.
		vm.findViewById(R.id.ivBtnMusicClear).performClick();
		// Clear hides the music panel and turns the preference off.
		assertEquals(View.GONE, vm.findViewById(R.id.MusicView).getVisibility());
		assertFalse(PreferenceManager.getisMusic());
	}
}
