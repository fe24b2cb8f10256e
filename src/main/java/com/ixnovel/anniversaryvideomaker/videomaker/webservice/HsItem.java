/*
 * Pairs a path string with an availability flag, both set in the constructor.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.webservice;

public class HsItem {
	public String path;
	public boolean isAvailable;
	public HsItem(String path, boolean isAvail){
		this.path=path;
		isAvailable=isAvail;
	}
}
