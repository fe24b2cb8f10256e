/*
 * Holds one gallery image's Uri and id, the name and id of its bucket, and a count.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import android.net.Uri;

public class GallaryPhoto {
	 public Uri imgUri;
	 public int imgId;
	 public String bucketName,bucketId;
	 public int count;
}
