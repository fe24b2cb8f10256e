/*
 * Checks the round trip between the arrange grid and the photo editor. A cell click starts the
 * editor for a result with the cell's URI, and Back returns cancelled. Save, after a turn, a crop,
 * text and one stroke, writes a 300x300 JPEG with enough red and sky-blue pixels. Sending
 * RESULT_OK back to the arrange screen must swap in the edited photo, rebuild frame 1 as a square
 * and show it in the cell.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.ImageArrangeActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.Utils2;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;
import com.pelvetra.editorpack.ImageEditorActivity;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {

	static void tap(ViewGroup row, int i) {
		row.getChildAt(i).performClick();
	}

	/** The display drawing the window once, as a device does after each change. */
	static void draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static int count(Bitmap b, int color) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				// A pixel counts when Slides.near accepts it within 60 of the colour, so slightly
				// shifted JPEG colours still count.
				n += Slides.near(color, b.getPixel(x, y), 60) ? 1 : 0;
			}
		}
		return n;
	}

	static ImageEditorActivity openEditor(ImageArrangeActivity arrange, DynamicGridView grid, int cell) {
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		// The request is consumed, so each openEditor call sees only the request from its own
		// click.
		Intent edit = shadowOf(arrange).getNextStartedActivityForResult().intent;
		assertEquals(Extend.Final_Selected_Image.get(cell), edit.getStringExtra("imguri"));
		return Robolectric.buildActivity(ImageEditorActivity.class, edit).setup().get();
	}

	@Test
	public void editOnePhotoFromTheArrangeGrid() throws Exception {
		List<String> chosen = ArrangePhotosTest.select(new int[][] { { 400, 300 }, { 300, 400 } });
		ActivityController<ImageArrangeActivity> controller = Robolectric.buildActivity(ImageArrangeActivity.class).setup();
		final ImageArrangeActivity arrange = controller.get();
		final DynamicGridView grid = (DynamicGridView) arrange.findViewById(R.id.dynamic_grid);
		Host.waitFor(() -> grid.getChildCount() == 2, 20);
		ArrangePhotosTest.waitForFrames(arrange, 0);

		// Back in the editor leaves the photo as it was.
		ImageEditorActivity editor = openEditor(arrange, grid, 1);
		editor.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertEquals(chosen.get(1), Extend.Final_Selected_Image.get(1));

		// Turn, crop square, red "Hi" in Chiller, one sky-blue stroke, Save.
		editor = openEditor(arrange, grid, 0);
		ViewGroup tools = (ViewGroup) editor.findViewById(R.id.llTools);
		ViewGroup swatches = (ViewGroup) editor.findViewById(R.id.llSwatches);
		// Tool 4 turns the 400x300 photo to 300x400, and tool 3 with crop swatch 1 cuts it to the
		// centred 300x300 that the saved file is checked against.
		tap(tools, 4);
		tap(tools, 3);
		tap(swatches, 1);
		tap(tools, 1);
		((EditText) editor.findViewById(R.id.edText)).setText("Hi");
		// Text swatches start at colour 1 of Utils.mDrawColor, so this first swatch uses colour 1.
		tap(swatches, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView fonts = (ListView) editor.findViewById(R.id.lvFonts);
		fonts.performItemClick(fonts.getChildAt(2), 2, 2);
		draw(editor);
		tap(tools, 0);
		// Draw swatches start at colour 0, the eraser, so swatch 2 uses colour 2.
		tap(swatches, 2);
		shadowOf(Looper.getMainLooper()).idle();
		View frame = editor.findViewById(R.id.flEditor);
		float y = frame.getHeight() / 4f;
		long t = SystemClock.uptimeMillis();
		// DOWN, one MOVE and UP at the same height make one horizontal stroke across the middle
		// third, a quarter of the way down.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, frame.getWidth() / 3f, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, frame.getWidth() * 2 / 3f, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, frame.getWidth() * 2 / 3f, y, 0));
		editor.findViewById(R.id.btnSave).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		// The arrange screen passed Extend.Temp_URL as the "output" extra, so the saved file is
		// read from there.
		File output = new File(Extend.Temp_URL);
		Bitmap saved = BitmapFactory.decodeFile(output.getPath());
		assertEquals(300, saved.getWidth());
		assertEquals(300, saved.getHeight());
		assertTrue(count(saved, Color.RED) > 50);
		assertTrue(count(saved, Color.rgb(0x87, 0xCE, 0xEB)) > 50);

		// The arrange screen takes the edited photo: the cell shows it, the frames are made from it.
		long before = System.currentTimeMillis() - 1;
		// The editor's intent identifies the request being answered; no data intent is sent back.
		shadowOf(arrange).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
		assertNotEquals(chosen.get(0), Extend.Final_Selected_Image.get(0));
		ArrangePhotosTest.waitForFrames(arrange, before);
		Bitmap frame1 = BitmapFactory.decodeFile(Utils2.getPath(arrange) + "/tmp/frame_00001.jpg");
		// Frame 1 is made from the first photo, which is now the 300x300 edit, so it must be
		// square.
		assertEquals(frame1.getWidth(), frame1.getHeight());
		Host.waitFor(() -> {
			Drawable d = ((ImageView) grid.getChildAt(0)).getDrawable();
			return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicWidth() == d.getIntrinsicHeight();
		}, 20);
	}
}
