/*
 * Drives the filter strip of BirthdayVideoMakerActivity, opened with three slides by Slides.open.
 * It checks the strip's 15 labelled cells and that tapping a cell sets Utils.filterIndex and the
 * filter inside mGpuImage. It also checks that the preview and playback show filtered bitmaps,
 * while "none" shows the slide bitmap itself. Host.waitFor polls until background loading has
 * filled bArr and the strip.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFInkwellFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	/**
	 * Reads the private "filter" field of mGpuImage's runtime class by reflection, so the active
	 * filter can be compared by identity with the entries of fList.
	 */
	static Object gpuFilter(BirthdayVideoMakerActivity vm) throws Exception {
		Field field = vm.mGpuImage.getClass().getDeclaredField("filter");
		field.setAccessible(true);
		return field.get(vm.mGpuImage);
	}

	static Bitmap shown(ImageView view) {
		// The view must hold a BitmapDrawable; any other drawable type makes the cast throw
		// ClassCastException.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void filterStripPreviewAndPlay() throws Exception {
		// Three slides and an empty temporary folder for frames.
		final BirthdayVideoMakerActivity vm = Slides.open(3, Files.createTempDirectory("frames").toFile()).get();
		Host.waitFor(() -> vm.bArr.size() == 3, 10);
		vm.findViewById(R.id.iv_filter).performClick();
		final LinearLayout strip = (LinearLayout) vm.findViewById(R.id.linearLayoutFilter);
		// The strip is filled asynchronously after the tap, so the test waits for all 15 cells
		// instead of checking at once.
		Host.waitFor(() -> strip.getChildCount() == 15, 30);

		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < 15; i++) {
			labels.add(((TextView) strip.getChildAt(i).findViewById(R.id.tvEffectName)).getText().toString());
		}
		assertEquals(Arrays.asList("none", "1977", "Amaro", "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville",
				"Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"), labels);
		// The highlight is the background of the thumbnail's parent. It is compared by constant
		// state because each getDrawable call returns a new object.
		View noneCell = (View) strip.getChildAt(0).findViewById(R.id.ivThumb).getParent();
		assertEquals(vm.getResources().getDrawable(R.drawable.select2_frame).getConstantState(),
				noneCell.getBackground().getConstantState());

		// Inkwell filters the preview through fList[4]; "none" shows the slide itself.
		ImageView slide = (ImageView) vm.findViewById(R.id.slide_1);
		// Cell 5 is Inkwell and sets filterIndex 4, one below its position, since cell 0 is "none"
		// with index -1.
		strip.getChildAt(5).findViewById(R.id.llThumb).performClick();
		assertEquals(4, Utils.filterIndex);
		assertSame(vm.fList.get(4), gpuFilter(vm));
		assertEquals(IFInkwellFilter.class, gpuFilter(vm).getClass());
		// The preview holds a new bitmap of the slide's width rather than the slide bitmap itself.
		assertNotSame(vm.bArr.get(0), shown(slide));
		assertEquals(vm.bArr.get(0).getWidth(), shown(slide).getWidth());

		// Playing with a filter runs every slide through it.
		vm.findViewById(R.id.ivBtnPreview).performClick();
		// Runs the posted main-looper work so playback steps through the slides before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		for (Bitmap b : vm.bArr) {
			assertNotSame(b, shown(slide));
		}

		// Choosing "none" resets the index to -1 and shows the original slide bitmap, the same
		// object.
		strip.getChildAt(0).findViewById(R.id.llThumb).performClick();
		assertEquals(-1, Utils.filterIndex);
		assertSame(vm.bArr.get(0), shown(slide));
	}
}
