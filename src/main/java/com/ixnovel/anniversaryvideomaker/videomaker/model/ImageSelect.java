/*
 * A picked image: its URI, ids, crop index, position and two source flags, all public fields that
 * default to zero, null or false.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

public class ImageSelect {
	public int indexId, imgId, cropIndex, imgPos;
	public String imgUri;
	public boolean isFb, isDropBox;

	public int getindexId() {
		return indexId;
	}

	public int getImgId() {
		return imgId;
	}

	public String getImgUri() {
		return imgUri;
	}

	public int getCropIndex() {
		return cropIndex;
	}

	public boolean getIsFb() {
		return isFb;
	}

	public int getImgPos() {
		return imgPos;
	}

	public boolean getIsDropBox() {
		return isDropBox;
	}
}
