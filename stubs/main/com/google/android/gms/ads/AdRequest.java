/*
 * Stand-in for the ad service's AdRequest: the ad service is not rebuilt, and no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
