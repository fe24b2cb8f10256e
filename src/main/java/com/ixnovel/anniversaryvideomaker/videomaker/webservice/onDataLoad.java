/*
 * Callbacks for PrefetchData: the loaded URL list, or a network-availability flag.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.webservice;

public interface onDataLoad{
	public void onlistLoaded(String[] listOfUrl);
	public void isInternetAvailable(boolean available);
}
