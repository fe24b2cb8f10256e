package com.ixnovel.anniversaryvideomaker.sticker;

/**
 * The tag of a sticker view: its index and a name.
 */
public class StickerTagView {
	public int index;
	public String name;

	public StickerTagView(int index, String name) {
		this.index = index;
		this.name = name;
	}
}
