/*
 * Stand-in for the androidjhlabs SolarizeFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.SolarizeFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class SolarizeFilter extends com.jhlabs.image.SolarizeFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
