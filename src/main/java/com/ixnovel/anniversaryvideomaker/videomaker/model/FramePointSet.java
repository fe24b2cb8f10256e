/*
 * A rectangle given by its left and top corner plus width and height, as four public ints.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

public class FramePointSet {
	public int left, top, width, height;

	public FramePointSet() {
	}

	public FramePointSet(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
