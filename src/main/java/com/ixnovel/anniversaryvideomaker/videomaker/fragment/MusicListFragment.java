/*
 * Inflates a RecyclerView and fills it from a media store query of all external audio, ordered by
 * title ascending. The cursor goes straight to MusicListAdapter, and a vertical
 * LinearLayoutManager lays out the rows. The context comes through the constructor, and the
 * ValidFragment lint check for such constructors is suppressed.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.MusicListAdapter;

/**
 * The audio tracks of the media store, by title, through MusicListAdapter; the display name
 * stands at column 2, which the adapter returns as the track's name.
 */
@SuppressLint("ValidFragment")
public class MusicListFragment extends Fragment {
	private final Context mContext;

	public MusicListFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_music_list, container, false);
		// The positions in this array are the cursor's column indices: _ID 0, TITLE 1,
		// DISPLAY_NAME 2, DURATION 3, SIZE 4, DATA 5.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA };
		// With no selection, every row of the external audio table is returned; a null result from
		// query is passed to the adapter unchanged.
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Audio.Media.TITLE + " ASC");
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setAdapter(new MusicListAdapter(mContext, cursor));
		return recyclerView;
	}
}
