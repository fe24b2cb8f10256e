/*
 * Stand-in for the androidjhlabs RescaleFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.RescaleFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class RescaleFilter extends com.jhlabs.image.RescaleFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
