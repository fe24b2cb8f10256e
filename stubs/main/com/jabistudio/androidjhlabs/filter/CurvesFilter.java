/*
 * Stand-in for the androidjhlabs CurvesFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.CurvesFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class CurvesFilter extends com.jhlabs.image.CurvesFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
