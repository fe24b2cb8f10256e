package com.ixnovel.anniversaryvideomaker.videomaker.model;

/**
 * The chosen music file and the start and stop of its slice, in milliseconds.
 */
public class VideoPlayerState {
	public String filename;
	public int start, stop;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}
}
