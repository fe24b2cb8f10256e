/*
 * Holds three strings for one grid entry of created videos, stored exactly as passed, with no
 * checks.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.model;

public class CreatedGridviewItem {
	/**
	 * The fields are public and may be changed or left null by any caller.
	 */
	public String video_uri, video_name, video_original_path;

	public CreatedGridviewItem(String video_uri, String video_name, String video_original_path) {
		this.video_uri = video_uri;
		this.video_name = video_name;
		this.video_original_path = video_original_path;
	}
}
