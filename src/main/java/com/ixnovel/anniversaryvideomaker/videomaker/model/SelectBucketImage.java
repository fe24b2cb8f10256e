/*
 * Groups a list of selected images under a bucket id, together with a count.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import java.util.ArrayList;

public class SelectBucketImage {
	public ArrayList<AlbumImageSelect> imgUri;
	 public String bucketid;
	 public int count;
}
