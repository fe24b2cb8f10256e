/*
 * Tests two parts of the app under Robolectric: PhotoThumb's image effects, run on a made-up
 * gradient picture, and the AssetsDataBaseHelper selection store. Effects are compared as flat
 * pixel arrays from pixels. The database test adds rows and reads them back through readUris,
 * which gets them from the shared Utils.selectImageList. It then reorders the rows, deletes one
 * and opens a second helper to show the rows persist. Both tests reset the static Utils state they
 * depend on first.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixnovel.anniversaryvideomaker.videomaker.dbhelper.AssetsDataBaseHelper;
import com.ixnovel.anniversaryvideomaker.videomaker.drawtext.PhotoThumb;
import com.ixnovel.anniversaryvideomaker.videomaker.model.ImageSelect;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EffectsAndDatabaseTest {

	/**
	 * Copies every pixel row by row into one array of width*height ARGB ints, so two bitmaps can
	 * be compared with assertArrayEquals; a 60x40 bitmap gives 2400 entries.
	 */
	static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test
	public void photoThumbEffects() {
		// Resets the shared theme name so the effects don't depend on whatever an earlier test
		// left in Utils.
		Utils.themeName = null;
		Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 40; y++) {
				// Every channel changes with x, and green with y too, so no effect can leave the
				// picture unchanged by chance; pixel (0,0) is (40,20,200) and pixel (59,39) is
				// (217,177,23).
				picture.setPixel(x, y, Color.rgb(40 + 3 * x, 20 + 2 * x + y, 200 - 3 * x));
			}
		}
		PhotoThumb thumb = new PhotoThumb(RuntimeEnvironment.getApplication(), picture);
		// Effect 0 must return the picture unchanged pixel for pixel. Effects 1 to 10 must each
		// change at least one pixel, with the effect's name as the failure message.
		assertArrayEquals(pixels(picture), pixels(thumb.ApplyEffectToImg(0)));
		for (int effect = 1; effect <= 10; effect++) {
			assertFalse(thumb.getName(effect), Arrays.equals(pixels(picture), pixels(thumb.ApplyEffectToImg(effect))));
		}
		for (int p : pixels(thumb.ApplyEffectToImg(1))) {
			// Effect 1 must come out grey: red, green and blue of each pixel lie within 8 of one
			// another.
			assertEquals(Color.red(p), Color.green(p), 8);
			assertEquals(Color.green(p), Color.blue(p), 8);
		}
		for (int p : pixels(thumb.ApplyEffectToImg(4))) {
			// Effect 4 must keep red ≥ green ≥ blue in every pixel, allowing a slack of 2.
			assertTrue(Color.red(p) + 2 >= Color.green(p) && Color.green(p) + 2 >= Color.blue(p));
		}
		Set<Integer> reds = new HashSet<Integer>();
		for (int p : pixels(thumb.ApplyEffectToImg(7))) {
			reds.add(Color.red(p));
		}
		// Effect 7 must reduce red to at most five distinct values across the whole picture.
		assertTrue(reds.size() <= 5);
		assertEquals("Vignette", thumb.getName(9));
	}

	/**
	 * Builds a selection row with no image id and no crop (-1 for both) at the given position.
	 */
	static ImageSelect image(int indexId, String uri, int imgPos) {
		ImageSelect s = new ImageSelect();
		s.indexId = indexId;
		s.imgId = -1;
		s.imgUri = uri;
		s.cropIndex = -1;
		s.imgPos = imgPos;
		return s;
	}

	/**
	 * The result is read from Utils.selectImageList after getAllImageDetail, so the list is
	 * cleared first or rows from earlier reads would stay in front.
	 */
	static String[] readUris(AssetsDataBaseHelper db) {
		Utils.selectImageList.clear();
		db.getAllImageDetail();
		String[] uris = new String[Utils.selectImageList.size()];
		for (int i = 0; i < uris.length; i++) {
			uris[i] = Utils.selectImageList.get(i).imgUri;
		}
		return uris;
	}

	@Test
	public void selectionDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AssetsDataBaseHelper db = new AssetsDataBaseHelper(context);
		// Constructing the helper must already have created imgdata.sqlite in the app's database
		// folder.
		assertTrue(context.getDatabasePath("imgdata.sqlite").exists());
		// The table is emptied first because the database file outlives any one helper.
		db.deleteAll();
		ImageSelect shared = image(7, "file:///b.jpg", 1);
		shared.isFb = true;
		shared.isDropBox = true;
		db.addImageDetail(shared);
		db.addImageDetail(image(8, "file:///a.jpg", 0));
		db.addCropDetail(8, "file:///a_crop.jpg");
		// Cleared after addCropDetail, so the crop set checked below must come back from the read
		// in readUris.
		Utils.cropSelection.clear();
		// Inserted b then a but read a then b, so rows come back ordered by imgPos (0, 1), not by
		// insertion.
		assertArrayEquals(new String[] { "file:///a.jpg", "file:///b.jpg" }, readUris(db));
		assertEquals(new HashSet<String>(Arrays.asList("file:///a_crop.jpg")), Utils.cropSelection.get(8));
		ImageSelect first = Utils.selectImageList.get(0), second = Utils.selectImageList.get(1);
		// isFb and isDropBox must come back per row as they were stored.
		assertFalse(first.isFb || first.isDropBox);
		assertTrue(second.isFb && second.isDropBox);

		// Takes indexId then the new position: b (7) moves to 0 and a (8) to 1, reversing the read
		// order.
		db.updateImgPos(7, 0);
		db.updateImgPos(8, 1);
		assertArrayEquals(new String[] { "file:///b.jpg", "file:///a.jpg" }, readUris(db));
		// Removes the row now at position 0, which is b, leaving only a.
		db.deleteSingleImagePos(0);
		assertArrayEquals(new String[] { "file:///a.jpg" }, readUris(db));

		// A fresh helper on the same context sees the same row, so the data lives in the database
		// file.
		AssetsDataBaseHelper again = new AssetsDataBaseHelper(context);
		assertArrayEquals(new String[] { "file:///a.jpg" }, readUris(again));
	}
}
