/*
 * Callbacks a download host implements to hear of a start, a completion with its path, an
 * interruption, or a lack of network.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.webservice;

public interface MyDownloadListener {
	public void onDownloadStarted(String folder);

	public void onDownloadCompleted(String Path);

	public void onDownloadInterrupted();
	
	public void isInternetNotAvailable();
}
