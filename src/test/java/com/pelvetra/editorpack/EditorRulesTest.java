/*
 * Robolectric tests of the image editor and the views around it. They cover the static crop and
 * turn helpers, the Amaro filter, the tools driven by the one sbAdjust seek bar, the paint layer's
 * brush and eraser, and the DrawText and DrawTextImageView text views. Each tool is chosen with
 * selectTool, and the shared bar then sets its strength. At progress 100 the adjustments leave the
 * picture as loaded.
 */
package com.pelvetra.editorpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.ImageArrangeActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.drawtext.DrawTextImageView;

import com.pelvetra.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import pe.lanlara.Amaro;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	@Test
	public void cropRatiosTurnAndAmaro() {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// A single red pixel in the top-right corner shows where that corner ends up after
		// turning.
		photo.setPixel(399, 0, Color.RED);
		// Row i is the size expected for cropArr[i] on the 400 × 300 photo. Each row keeps either
		// the full width or the full height; for example, 400 / 1.5 ≈ 266.7 rounds to 267.
		int[][] sizes = { { 400, 300 }, { 300, 300 }, { 200, 300 }, { 400, 267 }, { 225, 300 }, { 180, 300 }, { 240, 300 } };
		for (int i = 0; i < Utils.cropArr.length; i++) {
			Bitmap cut = ImageEditorActivity.crop(photo, Utils.cropArr[i]);
			// The cropArr entry is the failure message, so a failing ratio names itself.
			assertEquals(Utils.cropArr[i], sizes[i][0], cut.getWidth());
			assertEquals(Utils.cropArr[i], sizes[i][1], cut.getHeight());
		}
		assertSame(photo, ImageEditorActivity.crop(photo, "Custom"));

		// Turning moves the top-right corner to the bottom right.
		Bitmap turned = ImageEditorActivity.turn(photo);
		assertEquals(300, turned.getWidth());
		assertEquals(400, turned.getHeight());
		// The result is 300 × 400 and the corner lands at (299, 399), a clockwise quarter turn.
		assertEquals(Color.RED, turned.getPixel(299, 399));

		// Amaro lifts the blacks through its curves, and its overlay keeps them lifted.
		Bitmap black = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		Bitmap amaro = new Amaro().transform(black);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				int p = amaro.getPixel(x, y);
				// Every pixel of the pure black input must come out with red of at least 20.
				assertTrue(Color.red(p) >= 20);
			}
		}
		// The centre must end up redder than the corner.
		assertTrue(Color.red(amaro.getPixel(20, 15)) > Color.red(amaro.getPixel(0, 0)));
	}

	static int centre(ImageEditorActivity editor) {
		Bitmap shown = ((BitmapDrawable) editor.ivEditImage.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void seekBarToolsAndEraser() throws Exception {
		// A 200 × 200 photo coloured (200, 60, 60) is written and opened through a content URI, as
		// the arrange screen would pass it.
		File file = Host.photo(new File(Environment.getExternalStorageDirectory(), "Pictures/p.jpg"), 200, 200, Color.rgb(200, 60, 60));
		Host.start();
		Intent edit = new Intent().putExtra("imguri",
				ImageArrangeActivity.getImageContentUri(RuntimeEnvironment.getApplication(), file).toString());
		ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, edit).setup().get();
		int before = centre(editor);
		SeekBar bar = (SeekBar) editor.findViewById(R.id.sbAdjust);

		// Progress 160 must raise green by more than 40. The bar is reset to 100 before each next
		// tool.
		editor.selectTool(ImageEditorActivity.BRIGHTNESS);
		bar.setProgress(160);
		assertTrue(Color.green(centre(editor)) > Color.green(before) + 40);
		bar.setProgress(100);
		editor.selectTool(ImageEditorActivity.SATURATION);
		bar.setProgress(0);
		// At saturation 0 the centre is grey: its red and blue are within 2 of each other.
		int grey = centre(editor);
		assertEquals(Color.red(grey), Color.blue(grey), 2);
		bar.setProgress(100);
		editor.selectTool(ImageEditorActivity.CONTRAST);
		bar.setProgress(200);
		assertTrue(Color.red(centre(editor)) > Color.red(before) + 20);
		bar.setProgress(100);
		// After brightness, saturation and contrast are all back at 100, the centre pixel equals
		// the one first shown.
		assertEquals(before, centre(editor));

		// Focus softens the disc's edge; 0 is sharp.
		editor.selectTool(ImageEditorActivity.FOCUS);
		// The sharp bitmap is kept before the bar moves, because each change shows a new bitmap.
		Bitmap sharp = ((BitmapDrawable) editor.ivEditImage.getDrawable()).getBitmap();
		bar.setProgress(120);
		Bitmap soft = ((BitmapDrawable) editor.ivEditImage.getDrawable()).getBitmap();
		// The point 67 px left of the centre on row 100 is treated as the disc's edge.
		int edge = 100 - 67;
		// The softened picture must change less across 2 px than the sharp one changes across 4 px
		// at the same edge.
		assertTrue(Math.abs(Color.green(soft.getPixel(edge, 100)) - Color.green(soft.getPixel(edge - 2, 100)))
				< Math.abs(Color.green(sharp.getPixel(edge + 2, 100)) - Color.green(sharp.getPixel(edge - 2, 100))));

		// The eraser clears what was painted.
		editor.selectTool(ImageEditorActivity.DRAW);
		editor.paintView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		editor.paintView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 10, 0));
		// The stroke runs from (10, 10) to (60, 10), so (30, 10) lies on it and takes the brush
		// colour.
		assertEquals(Utils.color, editor.paintView.layer.getPixel(30, 10));
		// After the transparent colour is set with the eraser flag, the same stroke must clear
		// that pixel to 0.
		editor.paintView.setColor(Color.TRANSPARENT, true);
		editor.paintView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		editor.paintView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 10, 0));
		assertEquals(0, editor.paintView.layer.getPixel(30, 10));
	}

	static boolean touch(DrawText view, int action, int x, int y) {
		// Returns whether the view took the event.
		return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static int dark(Bitmap b) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				// Counts every pixel with any alpha, whatever its colour.
				n += Color.alpha(b.getPixel(x, y)) > 0 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void textBoxesAndTheOtherViews() {
		Context app = RuntimeEnvironment.getApplication();
		// removeObject drops every box from the given index up.
		DrawText draw = new DrawText(app);
		draw.layout(0, 0, 400, 400);
		for (int i = 0; i < 5; i++) {
			draw.addText();
		}
		DragableMultilineTextObject first = draw.text_objects.get(0);
		// Removing from index 1 up leaves only the first of the five boxes, as the same object.
		draw.removeObject(1);
		assertEquals(1, draw.text_objects.size());
		assertSame(first, draw.text_objects.get(0));

		// Dragging a box's handle up-left shrinks its text, to no less than 1.5; once the finger
		// is up, a touch away from the box leaves it.
		draw = new DrawText(app);
		draw.layout(0, 0, 400, 400);
		draw.addText();
		// One draw pass is made before the box's size fields and selection are read.
		draw.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		DragableMultilineTextObject box = draw.selectedTextObject;
		// The touch starts at (twidth, theight), which the test treats as the handle.
		int x = box.twidth, y = box.theight;
		assertTrue(touch(draw, MotionEvent.ACTION_DOWN, x, y));
		for (int k = 1; k <= 100; k++) {
			// A hundred 1 px diagonal steps drive the text size to the floor, where it must be
			// exactly 1.5.
			touch(draw, MotionEvent.ACTION_MOVE, x - k, y - k);
		}
		touch(draw, MotionEvent.ACTION_UP, x - 100, y - 100);
		assertEquals(1.5f, box.textSize, 0);
		// Once the finger is up, a touch at (2, 2) away from the box is not taken.
		assertFalse(touch(draw, MotionEvent.ACTION_DOWN, 2, 2));

		// The text image view draws its text at the scale it starts with.
		DrawTextImageView hello = new DrawTextImageView(app);
		hello.layout(0, 0, 300, 120);
		hello.setXY(10, 90);
		Bitmap shown = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
		hello.draw(new Canvas(shown));
		// With its text placed at (10, 90), the view must colour more than 500 of the 300 × 120
		// pixels.
		assertTrue(dark(shown) > 500);

		assertTrue(Utils.getTypeface(app) != null);
	}
}
