/*
 * Builds the launcher, checks the labels of its two buttons, then clicks each one. For each click
 * it builds the screen named by the started intent, checking the picker's toolbar title and that
 * My creations has a grid view.
 */
package com.ixnovel.anniversaryvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.GallaryPhotoListActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.MyCreationActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensThePickerAndMyCreations() throws Exception {
		// Host.start is called before any activity is built, as the other tests here also do.
		Host.start();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Button create = (Button) start.findViewById(R.id.btnCreateVideo);
		Button mine = (Button) start.findViewById(R.id.btnMyCreations);
		assertEquals("Create video", create.getText().toString());
		assertEquals("My creations", mine.getText().toString());

		create.performClick();
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// intent from the second click.
		Intent picker = shadowOf(start).getNextStartedActivity();
		assertEquals(GallaryPhotoListActivity.class.getName(), picker.getComponent().getClassName());
		// The picker is built from the intent the click produced, so whatever extras it carries
		// reach it.
		Activity pickerScreen = Robolectric.buildActivity(GallaryPhotoListActivity.class, picker).setup().get();
		assertEquals("Select Photos", ((TextView) pickerScreen.findViewById(R.id.toolbar_title)).getText().toString());

		mine.performClick();
		Intent creations = shadowOf(start).getNextStartedActivity();
		assertEquals(MyCreationActivity.class.getName(), creations.getComponent().getClassName());
		Activity creationsScreen = Robolectric.buildActivity(MyCreationActivity.class, creations).setup().get();
		assertNotNull(creationsScreen.findViewById(R.id.gridView));
	}
}
