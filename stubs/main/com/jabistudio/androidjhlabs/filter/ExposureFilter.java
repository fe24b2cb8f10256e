/*
 * Stand-in for the androidjhlabs ExposureFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.ExposureFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class ExposureFilter extends com.jhlabs.image.ExposureFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
