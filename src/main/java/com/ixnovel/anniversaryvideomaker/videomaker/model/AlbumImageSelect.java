/*
 * Holds one picked image: its Uri, a boxed id, a position that starts at -1, and its pixel width
 * and height.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import android.net.Uri;

public class AlbumImageSelect {
	 public Uri imgUri;
	 public Integer imgId;
	 public int imgPos = -1;
	 public int width, height;
}
