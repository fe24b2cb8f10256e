/*
 * Holds one image's content Uri with its id and two integer position fields.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import android.net.Uri;

public class AlbumImage {
	 public Uri imgUri;
	 public int imgId, imgPos, index;
}
