/*
 * Wraps one image Uri, which is set in the constructor and read back through the getter.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import android.net.Uri;

public class GallaryPhotoGrid {
	public Uri imgUri;
	public GallaryPhotoGrid(Uri imgUri){
		this.imgUri=imgUri;
	}
	public Uri getFile_imgUri() {
		return imgUri;
	}
}
