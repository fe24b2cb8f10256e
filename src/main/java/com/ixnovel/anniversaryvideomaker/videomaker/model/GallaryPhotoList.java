/*
 * One gallery folder: bucket id and name, an image id and URI, and two separate counts, count and
 * folderSize. The three getters return the URI, the name and folderSize.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

import android.net.Uri;

public class GallaryPhotoList {
	public String bucketId, bucketName;
	public int count, imgId, folderSize;
	public Uri imgUri;

	public GallaryPhotoList(String bucketId, String bucketName, int count, int imgId, Uri imgUri, int folderSize) {
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		this.count = count;
		this.imgId = imgId;
		this.imgUri = imgUri;
		this.folderSize = folderSize;
	}

	public Uri getFile_imgUri() {
		return imgUri;
	}

	public String getFile_bucketName() {
		return bucketName;
	}

	public int get_Folder_Size() {
		return folderSize;
	}
}
