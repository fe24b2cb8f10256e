/*
 * Exercises the gallery picker GallaryPhotoListActivity on photos written to external storage.
 * Albums are listed by folder name with their photo counts, leaving out the app's own folder, and
 * switching albums takes effect after a delay. Taps fill the horizontal strip and
 * Extend.Final_Selected_Image, followed by removal, Clear, the two-photo minimum for Next, and
 * Back emptying the selection. A second test covers an album whose only photo was deleted, two
 * folders of the same name, and a reload on resume. The selection is a static list, so each test
 * clears it first.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.GallaryPhotoListActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.ImageArrangeActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhotoGrid;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhotoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {

	/**
	 * Moves the main looper's clock forward by ms, running tasks posted with delays up to then.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void albumsGridSelectionStripAndNext() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		for (int i = 1; i <= 3; i++) {
			Host.photo(new File(root, "Pictures/Trip/t" + i + ".jpg"), 400, 300, Color.RED);
		}
		for (int i = 1; i <= 2; i++) {
			Host.photo(new File(root, "Pictures/Party/p" + i + ".jpg"), 300, 400, Color.BLUE);
		}
		Host.photo(new File(root, "AnniversaryVideoMaker/own.jpg"), 300, 300, Color.GREEN);
		Host.start();
		// Static selection list, emptied so an earlier test's photos don't count.
		Extend.Final_Selected_Image.clear();

		ActivityController<GallaryPhotoListActivity> controller = Robolectric.buildActivity(GallaryPhotoListActivity.class).setup();
		final GallaryPhotoListActivity picker = controller.get();
		final ListView albums = (ListView) picker.findViewById(R.id.listview);
		final GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// Both lists load in the background; the wait lasts until both adapters are set and the
		// grid has drawn cells.
		Host.waitFor(() -> albums.getAdapter() != null && grid.getAdapter() != null && grid.getChildCount() > 0, 20);

		// Albums by name, the app folder's own left out, each with its size.
		assertEquals(2, albums.getAdapter().getCount());
		// Party comes before Trip by name, with 2 and 3 photos, and the AnniversaryVideoMaker
		// folder is absent.
		GallaryPhotoList party = (GallaryPhotoList) albums.getAdapter().getItem(0);
		GallaryPhotoList trip = (GallaryPhotoList) albums.getAdapter().getItem(1);
		assertEquals(Arrays.asList("Party", "Trip", "2", "3"), Arrays.asList(party.getFile_bucketName(),
				trip.getFile_bucketName(), "" + party.get_Folder_Size(), "" + trip.get_Folder_Size()));
		// The grid starts on the first album, Party.
		assertEquals(2, grid.getAdapter().getCount());

		// The other album shows after the tap's one-second delay.
		albums.getChildAt(1).performClick();
		// Half a second in, the grid still shows Party, because the switch is posted with a delay.
		idle(500);
		assertEquals(2, grid.getAdapter().getCount());
		Host.waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3, 20);
		// The first two Trip URIs are kept to check later which photos survive the removal.
		String first = ((GallaryPhotoGrid) grid.getAdapter().getItem(0)).getFile_imgUri().toString();
		String second = ((GallaryPhotoGrid) grid.getAdapter().getItem(1)).getFile_imgUri().toString();

		// Three taps fill the strip; tapping a chosen photo again changes nothing.
		TextView count = (TextView) picker.findViewById(R.id.textViewselected);
		LinearLayout strip = (LinearLayout) picker.findViewById(R.id.llHsList);
		for (int i = 0; i < 3; i++) {
			// Each tap is followed by 1.5 s of idling so its delayed work finishes before the next
			// tap.
			grid.getChildAt(i).performClick();
			idle(1500);
		}
		// Tapping an already chosen photo again must leave the count at 3.
		grid.getChildAt(0).performClick();
		idle(1500);
		assertEquals("3", count.getText().toString());
		assertEquals(3, strip.getChildCount());
		assertEquals(3, Extend.Final_Selected_Image.size());

		// Each strip thumbnail holds its photo's thumbnail.
		FrameLayout cell = (FrameLayout) ((LinearLayout) strip.getChildAt(2)).getChildAt(0);
		assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());

		// A strip thumbnail's delete button removes that photo.
		View delete = ((FrameLayout) ((LinearLayout) strip.getChildAt(2)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		idle(1000);
		assertEquals("2", count.getText().toString());
		assertEquals(2, strip.getChildCount());
		// Removing the third photo leaves the first two in tap order.
		assertEquals(Arrays.asList(first, second), Extend.Final_Selected_Image);

		// Next with two opens the arrange screen with both in tap order.
		picker.findViewById(R.id.ivBtnNext).performClick();
		// The started intent must target ImageArrangeActivity.
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(ImageArrangeActivity.class.getName(), next.getComponent().getClassName());

		// Clear empties the strip; Next with one photo only tells the user.
		picker.findViewById(R.id.imageViewDelete).performClick();
		// Clear resets the count and strip at once, with no idling needed.
		assertEquals("0", count.getText().toString());
		assertEquals(0, strip.getChildCount());
		grid.getChildAt(0).performClick();
		idle(1500);
		picker.findViewById(R.id.imageViewNext).performClick();
		// One photo is below the minimum of two: a toast and no new activity.
		assertEquals("Select At Least 2 Images ...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(picker).getNextStartedActivity());

		// Back empties the selection.
		picker.findViewById(R.id.ivBtnBack).performClick();
		// Back empties the shared selection.
		assertEquals(0, Extend.Final_Selected_Image.size());
	}

	/**
	 * Sorted ascending so checks don't depend on album order, which can't tell two albums named
	 * Trip apart.
	 */
	static List<Integer> sortedSizes(ListView albums) {
		Integer[] sizes = new Integer[albums.getAdapter().getCount()];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = ((GallaryPhotoList) albums.getAdapter().getItem(i)).get_Folder_Size();
		}
		Arrays.sort(sizes);
		return Arrays.asList(sizes);
	}

	@Test
	public void albumsOfDeletedFilesSameNamedFoldersAndAReturn() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// "Album" is listed first; its only photo is deleted after the media store indexed it.
		File gone = Host.photo(new File(root, "Pictures/Album/a.jpg"), 300, 300, Color.RED);
		for (int i = 1; i <= 3; i++) {
			Host.photo(new File(root, "Pictures/Trip/t" + i + ".jpg"), 300, 300, Color.RED);
		}
		Host.start();
		// Deleted only after Host.start, so the album's single photo is gone while the rest stays
		// in place.
		gone.delete();
		// A second folder named Trip, its photos' ids between those of the first.
		Context app = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "DCIM/Trip/d1", "Pictures/Trip/t4", "DCIM/Trip/d2" }) {
			// Files go to getImageContentUri one by one in the order d1, t4, d2, so the ids
			// alternate between the two Trip folders.
			ImageArrangeActivity.getImageContentUri(app, Host.photo(new File(root, name + ".jpg"), 300, 300, Color.BLUE));
		}
		Extend.Final_Selected_Image.clear();

		ActivityController<GallaryPhotoListActivity> controller = Robolectric.buildActivity(GallaryPhotoListActivity.class).setup();
		final ListView albums = (ListView) controller.get().findViewById(R.id.listview);
		Host.waitFor(() -> albums.getAdapter() != null, 20);
		// 2 is DCIM/Trip (d1, d2) and 4 is Pictures/Trip (t1–t4); Album, whose photo is gone, is
		// not listed.
		assertEquals(Arrays.asList(2, 4), sortedSizes(albums));

		// Back on the screen after another photo came in, the albums are read afresh.
		ImageArrangeActivity.getImageContentUri(app, Host.photo(new File(root, "DCIM/Trip/d3.jpg"), 300, 300, Color.BLUE));
		// Keeps the current adapter so the wait can see when a new one replaces it.
		final Object before = albums.getAdapter();
		controller.pause().resume();
		Host.waitFor(() -> albums.getAdapter() != before, 20);
		// After pause and resume DCIM/Trip counts 3 with d3, while Pictures/Trip still counts 4.
		assertEquals(Arrays.asList(3, 4), sortedSizes(albums));
	}
}
