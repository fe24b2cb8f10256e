/*
 * Home screen with two buttons: btnCreateVideo starts GallaryPhotoListActivity and btnMyCreations
 * starts MyCreationActivity. Neither button finishes this activity, so Back from either screen
 * returns here.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnovel.anniversaryvideomaker.R;

/**
 * The launcher: "Create video" opens the photo picker, "My creations" the videos made.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		findViewById(R.id.btnCreateVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartActivity.this, GallaryPhotoListActivity.class));
			}
		});
		findViewById(R.id.btnMyCreations).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
			}
		});
	}
}
