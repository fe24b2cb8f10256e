/*
 * One Robolectric test walks through the video maker's timing controls, playback, panels and back
 * button on a single activity, so each step starts from the state the previous one left. The shown
 * total is slides × seconds per slide. It appears as "N Seconds" in tvSlideDuration2 and as mm:ss
 * in tvEndVideo. Every control checked here changes the seconds per slide, and the three slides
 * stay fixed.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {

	static String text(BirthdayVideoMakerActivity vm, int id) {
		return ((TextView) vm.findViewById(id)).getText().toString();
	}

	/** The colour at the centre of the bitmap an image view shows. */
	static int shown(ImageView view) {
		// The view must hold a BitmapDrawable. Each slide is a disc, so its centre pixel shows the
		// slide's colour.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void slidesPreviewAndSecondsPerSlide() throws Exception {
		final BirthdayVideoMakerActivity vm = Slides.open(3, Files.createTempDirectory("frames").toFile()).get();
		Host.waitFor(() -> vm.bArr.size() == 3, 10);
		// Three slides at the default 2 s each give 6 s, shown as "00:06".
		assertEquals("3 Slides", text(vm, R.id.tvNoofSlide));
		assertEquals("6 Seconds", text(vm, R.id.tvSlideDuration2));
		assertEquals("00:06", text(vm, R.id.tvEndVideo));
		for (int k = 0; k < 3; k++) {
			assertTrue(Slides.near(Slides.COLORS[k], vm.bArr.get(k).getPixel(vm.bArr.get(k).getWidth() / 2, vm.bArr.get(k).getHeight() / 2), 60));
		}

		// Play shows the slides (in bArr's order), 2 s each, the time bar moving, then stops on
		// slide 1. Robolectric runs the slide animations through at once, moving its clock.
		ImageView slide = (ImageView) vm.findViewById(R.id.slide_1);
		vm.findViewById(R.id.ivBtnPreview).performClick();
		assertTrue(vm.isPlay);
		long start = SystemClock.uptimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// idleFor asks for only 100 ms, yet the clock must have moved about 3 × 2000 = 6000 ms,
		// within 300 ms.
		assertEquals(6000, SystemClock.uptimeMillis() - start, 300);
		assertTrue(Slides.near(Slides.COLORS[0], shown(slide), 60));
		assertFalse(vm.isPlay);
		Host.waitFor(() -> ((SeekBar) vm.findViewById(R.id.sbVideo)).getProgress() > 0, 5);

		// + and - change the seconds per slide within 1..99.
		vm.findViewById(R.id.ivBtnIncrement).performClick();
		// 2 + 1 = 3 s a slide, and 3 × 3 = 9 s in all.
		assertEquals("3", text(vm, R.id.tvSlideCount));
		assertEquals("9 Seconds", text(vm, R.id.tvSlideDuration2));
		((TextView) vm.findViewById(R.id.tvSlideCount)).setText("1");
		vm.findViewById(R.id.ivBtnDecrement).performClick();
		assertEquals("Minimum value Exceed.", ShadowToast.getTextOfLatestToast());
		((TextView) vm.findViewById(R.id.tvSlideCount)).setText("99");
		vm.findViewById(R.id.ivBtnIncrement).performClick();
		assertEquals("Maximum value Exceed.", ShadowToast.getTextOfLatestToast());
		// A refused step leaves the count as it was.
		assertEquals("99", text(vm, R.id.tvSlideCount));

		// The slide seek bar (1..15 s) and the time list (1s..9s).
		((SeekBar) vm.findViewById(R.id.seekslideincrese)).setProgress(3);
		assertEquals("12 Seconds", text(vm, R.id.tvSlideDuration2));
		vm.findViewById(R.id.iv_time).performClick();
		HorizontalListView1 times = (HorizontalListView1) vm.findViewById(R.id.timelist_View);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5s", ((TextView) times.getChildAt(4).findViewById(R.id.Text)).getText().toString());
		// Item 4 is labelled "5s", giving 5 × 3 = 15 s.
		times.performItemClick(times.getChildAt(4), 4, 4);
		assertEquals("15 Seconds", text(vm, R.id.tvSlideDuration2));
		assertEquals("00:15", text(vm, R.id.tvEndVideo));

		// The 2 to 10 buttons: "6" sets 6 s a slide and is the one marked.
		Button six = (Button) vm.findViewById(R.id.btn_six);
		six.performClick();
		assertEquals("6", text(vm, R.id.tvSlideCount));
		// 6 × 3 = 18 s.
		assertEquals("18 Seconds", text(vm, R.id.tvSlideDuration2));
		assertEquals("00:18", text(vm, R.id.tvEndVideo));
		// The chosen button turns #7ac5f6, while the others, such as "2", keep #2980b9.
		assertEquals(Color.parseColor("#7ac5f6"), ((ColorDrawable) six.getBackground()).getColor());
		assertEquals(Color.parseColor("#2980b9"), ((ColorDrawable) vm.findViewById(R.id.btn_two).getBackground()).getColor());

		// The custom dialog: 7 per slide, then empty input restores 2.
		Button custom = (Button) vm.findViewById(R.id.btn_alertdialog);
		custom.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.alert_editslide)).setText("7");
		dialog.findViewById(R.id.btn_dialog).performClick();
		// 7 × 3 = 21 s.
		assertEquals("21 Seconds", text(vm, R.id.tvSlideDuration2));
		assertEquals("7 Sec/Silde ", custom.getText().toString());
		custom.performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.alert_editslide)).setText("");
		dialog.findViewById(R.id.btn_dialog).performClick();
		// Empty input falls back to 2 s, giving 6 s in all.
		assertEquals("2", text(vm, R.id.tvSlideCount));
		assertEquals("6 Seconds", text(vm, R.id.tvSlideDuration2));

		// 0 a slide is refused, as the - button refuses it; the dialog stays and the preview plays.
		custom.performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.alert_editslide)).setText("0");
		dialog.findViewById(R.id.btn_dialog).performClick();
		// The refused dialog stays open, so the test closes it itself.
		assertTrue(dialog.isShowing());
		assertEquals("6 Seconds", text(vm, R.id.tvSlideDuration2));
		dialog.dismiss();
		vm.findViewById(R.id.ivBtnPreview).performClick();
		assertTrue(vm.isPlay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// The tabs open one panel at a time.
		for (int tab : new int[] { R.id.iv_music, R.id.iv_filter, R.id.iv_theme, R.id.iv_time }) {
			vm.findViewById(tab).performClick();
			int open = 0;
			// The panels are counted rather than matched to the tab, so only "exactly one open" is
			// checked.
			for (int panel : new int[] { R.id.music_layout, R.id.time_layout, R.id.filter_layout, R.id.theme_layout }) {
				open += vm.findViewById(panel).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			assertEquals(1, open);
		}

		// Back deletes tmp's frames, keeping crop files, and closes.
		assertTrue(new File(Slides.tmp(), "crop_1.jpg").createNewFile());
		vm.findViewById(R.id.ivBtnBack).performClick();
		assertTrue(vm.isFinishing());
		assertEquals(1, Slides.tmp().list().length);
	}
}
