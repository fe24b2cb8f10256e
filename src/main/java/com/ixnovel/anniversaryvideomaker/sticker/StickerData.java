package com.ixnovel.anniversaryvideomaker.sticker;

/**
 * A sticker placed on the preview and its place in Utils.clgstickerviewsList.
 */
public class StickerData {
	public StickerTouchSingleFingerView singlefview;
	public int index;

	public StickerData(StickerTouchSingleFingerView singlefview, int index) {
		this.singlefview = singlefview;
		this.index = index;
	}
}
