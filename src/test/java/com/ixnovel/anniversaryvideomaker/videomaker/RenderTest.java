/*
 * Robolectric tests that drive the video maker until it writes an mp4, then check that file with
 * the external ffprobe and ffmpeg tools, which must be on the PATH. Slides.open seeds the numbered
 * frames and opens the activity. render taps Next, takes the viewer intent and checks where the
 * file was saved and that tmp was emptied. probe and firstPicture read the codecs, the length and
 * the first picture. reach then measures the red sticker in that picture along one row and one
 * column.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.LinearLayout;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.sticker.StickerTouchSingleFingerView;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.VideoViewActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {

	static List<String> probe(File video, String entries) throws Exception {
		// With csv=p=0 each requested field prints as a bare value, one line per stream or format.
		// For example, "stream=codec_name" on a video with sound gives two lines that the tests
		// join as "h264,aac". The -v error flag keeps stderr to errors only.
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", video.getPath()).start();
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Stdout is read to its end before waitFor, so the process can never block on a full
		// output pipe while this thread waits for it to exit.
		for (String line; (line = in.readLine()) != null;) {
			lines.add(line.trim());
		}
		p.waitFor();
		return lines;
	}

	/** Taps Next and waits for the video viewer to be opened on the video made. */
	static File render(BirthdayVideoMakerActivity vm) throws Exception {
		// Drains every intent started so far, so that the get call after the click returns the one
		// the Next button starts.
		while (shadowOf(vm).getNextStartedActivity() != null) {
			// screens opened before
		}
		vm.findViewById(R.id.ivBtnNext).performClick();
		try {
			// peek, not get, leaves the intent queued so the getNextStartedActivity call below
			// still returns it.
			Host.waitFor(() -> shadowOf(vm).peekNextStartedActivity() != null, 60);
		} catch (SecurityException e) {
			// The runnable ends with System.exit(0) once the viewer is opened; the host refuses it.
		}
		Intent viewer = shadowOf(vm).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("vmaker", viewer.getStringExtra("fromactivity"));
		File video = new File(viewer.getStringExtra("videourl"));
		// The video must sit directly in AnniversaryVideoMaker on external storage, and tmp must
		// hold no files once rendering ends.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "AnniversaryVideoMaker"), video.getParentFile());
		assertTrue(video.getName().matches("video_.*\\.mp4"));
		assertEquals(0, Slides.tmp().list().length);
		return video;
	}

	/** The video's first picture, as ffmpeg reads it. */
	static Bitmap firstPicture(File video) throws Exception {
		File first = new File(video.getParent(), "first.png");
		// -vframes 1 writes a single picture and -y overwrites a first.png left by an earlier run;
		// waitFor makes sure the file is complete before it is decoded.
		new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-vframes", "1", first.getPath()).start().waitFor();
		return BitmapFactory.decodeFile(first.getPath());
	}

	@Test
	public void threeSecondsASlideWithoutMusic() throws Exception {
		final BirthdayVideoMakerActivity vm = Slides.open(3, Files.createTempDirectory("frames").toFile()).get();
		// The slide bitmaps load in the background, so the test waits for all three before
		// pressing anything.
		Host.waitFor(() -> vm.bArr.size() == 3, 10);
		// The increment button raises the seconds per slide from 2 to 3. The test then expects a
		// 12 s video, within 1 s.
		vm.findViewById(R.id.ivBtnIncrement).performClick();
		File video = render(vm);
		assertEquals("h264", String.join(",", probe(video, "stream=codec_name")));
		assertEquals(12, Double.parseDouble(probe(video, "format=duration").get(0)), 1.0);
	}

	@Test
	public void filterFrameStickerAndMusicInTheVideo() throws Exception {
		File song = Host.track(new File(Environment.getExternalStorageDirectory(), "Music/song.wav"), 20);
		Utils.clgstickerviewsList.clear();
		final BirthdayVideoMakerActivity vm = Slides.open(3, Files.createTempDirectory("frames").toFile()).get();
		Host.waitFor(() -> vm.bArr.size() == 3, 10);
		vm.findViewById(R.id.ivBtnAddMusic).performClick();
		// Answers the music picker's request with the same intent it was started with and a result
		// carrying the song's path and name, as the picker would.
		shadowOf(vm).receiveResult(shadowOf(vm).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("audiopath", song.getPath()).putExtra("audioname", "song.wav"));

		vm.findViewById(R.id.iv_filter).performClick();
		final LinearLayout filters = (LinearLayout) vm.findViewById(R.id.linearLayoutFilter);
		Host.waitFor(() -> filters.getChildCount() == 15, 30);
		// The thumbnail at child 5 is clicked; the assertion after rendering expects fList entry 4
		// to be the GPU filter then in use.
		filters.getChildAt(5).findViewById(R.id.llThumb).performClick();
		vm.findViewById(R.id.iv_theme).performClick();
		final LinearLayout frames = (LinearLayout) vm.findViewById(R.id.llFrameList);
		Host.waitFor(() -> frames.getChildCount() == 3, 20);
		// Frame thumbnail 1 is the frame whose gold border is sampled in the first picture below.
		frames.getChildAt(1).findViewById(R.id.llThumb).performClick();
		StickerTouchSingleFingerView sticker = StickersTest.addSticker(vm);
		int[] at = new int[2];
		sticker.getLocationOnScreen(at);
		// Drags the sticker from a point 10 px inside it by (112, 40), so its top-left ends at at
		// + (112, 40).
		StickersTest.drag(vm, at[0] + 10, at[1] + 10, at[0] + 122, at[1] + 50);
		// Its handle turned an eighth round: 45 degrees, the size kept.
		float cx = at[0] + 112 + 48, cy = at[1] + 40 + 48;
		// The handle starts at (+43, +43) from the centre, 43√2 ≈ 60.8 px away at 45°. It ends at
		// (0, +43√2): the same distance at 90°, so the angle grows by 45° and the scale stays 1.
		StickersTest.drag(vm, cx + 43, cy + 43, cx, cy + 43 * (float) Math.sqrt(2));
		assertEquals(45, sticker.getRotation(), 0.5);

		File video = render(vm);
		assertSame(vm.fList.get(4), FiltersTest.gpuFilter(vm));
		assertEquals("h264,aac", String.join(",", probe(video, "stream=codec_name")));
		assertEquals(8, Double.parseDouble(probe(video, "format=duration").get(0)), 1.0);

		// The first picture: the gold frame round the edge, the red sticker (a disc 96 px across)
		// where it was placed and turned: the preview and the picture are both 360 x 360, so it
		// is centred on (160, 88), as in the preview.
		Bitmap picture = firstPicture(video);
		assertArrayEquals(new int[] { 360, 360 }, new int[] { picture.getWidth(), picture.getHeight() });
		// Samples 8 px in from the top and left edges at mid-length. near sums the red, green and
		// blue differences and needs the sum under 90.
		assertTrue(Slides.near(Color.rgb(0xD4, 0xA0, 0x17), picture.getPixel(180, 8), 90));
		assertTrue(Slides.near(Color.rgb(0xD4, 0xA0, 0x17), picture.getPixel(8, 180), 90));
		// The midpoints of the red run must fall within 2 px of (160, 88), which is the drag
		// offset (112, 40) plus the 48 px half-size. Each span must be 96 px within 4 px.
		int[] row = reach(picture, 160, 88, 1, 0), column = reach(picture, 160, 88, 0, 1);
		assertEquals(160, (row[0] + row[1]) / 2.0, 2);
		assertEquals(88, (column[0] + column[1]) / 2.0, 2);
		assertEquals(96, row[1] - row[0], 4);
		assertEquals(96, column[1] - column[0], 4);
	}

	/** The first and last points of the sticker's red on the line through (x, y) along (dx, dy). */
	static int[] reach(Bitmap picture, int x, int y, int dx, int dy) {
		int first = -1, last = -1;
		// The scan covers a fixed 0..359, matching the 360 × 360 picture asserted above.
		for (int k = 0; k < 360; k++) {
			// Only a step of 1 on an axis scans along it; any other value holds that coordinate
			// fixed.
			int px = dx == 1 ? k : x, py = dy == 1 ? k : y;
			if (Slides.near(Color.rgb(0xE5, 0x39, 0x35), picture.getPixel(px, py), 90)) {
				// first is set once and last moves on each match, so gaps inside the run are not
				// seen. With no red at all, both stay -1.
				first = first < 0 ? k : first;
				last = k;
			}
		}
		return new int[] { first, last };
	}
}
