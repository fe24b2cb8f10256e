package com.pelvetra.editorpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelvetra.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.lanlara.Amaro;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	@Test
	public void cropRatiosTurnAndAmaro() {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.setPixel(399, 0, Color.RED);
		int[][] sizes = { { 400, 300 }, { 300, 300 }, { 200, 300 }, { 400, 267 }, { 225, 300 }, { 180, 300 }, { 240, 300 } };
		for (int i = 0; i < Utils.cropArr.length; i++) {
			Bitmap cut = ImageEditorActivity.crop(photo, Utils.cropArr[i]);
			assertEquals(Utils.cropArr[i], sizes[i][0], cut.getWidth());
			assertEquals(Utils.cropArr[i], sizes[i][1], cut.getHeight());
		}
		assertSame(photo, ImageEditorActivity.crop(photo, "Custom"));

		// Turning moves the top-right corner to the bottom right.
		Bitmap turned = ImageEditorActivity.turn(photo);
		assertEquals(300, turned.getWidth());
		assertEquals(400, turned.getHeight());
		assertEquals(Color.RED, turned.getPixel(299, 399));

		// Amaro lifts the blacks through its curves, and its overlay keeps them lifted.
		Bitmap black = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		Bitmap amaro = new Amaro().transform(black);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				int p = amaro.getPixel(x, y);
				assertTrue(Color.red(p) >= 20);
			}
		}
		assertTrue(Color.red(amaro.getPixel(20, 15)) > Color.red(amaro.getPixel(0, 0)));
	}
}
