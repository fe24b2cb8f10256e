package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.ViewPagerMusicAdapter;

/**
 * Music picker: one page listing the device's audio; a tapped track is returned with its path
 * ("audiopath") and name ("audioname").
 */
public class AudioSelectActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_select);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerMusicAdapter(getSupportFragmentManager(), 1, this));
	}
}
