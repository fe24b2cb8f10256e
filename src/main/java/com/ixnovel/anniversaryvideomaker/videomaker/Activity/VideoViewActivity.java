package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixnovel.anniversaryvideomaker.R;

/**
 * Plays the video at the extra "videourl" with the standard controls. Opened by the video maker
 * ("fromactivity" is "vmaker"), Back goes on to My creations; otherwise Back just closes.
 */
public class VideoViewActivity extends Activity {
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("videourl"));
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		if ("vmaker".equals(getIntent().getStringExtra("fromactivity"))) {
			startActivity(new Intent(this, MyCreationActivity.class));
		}
		finish();
	}
}
