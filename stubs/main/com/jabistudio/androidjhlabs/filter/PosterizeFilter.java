/*
 * Stand-in for the androidjhlabs PosterizeFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.PosterizeFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class PosterizeFilter extends com.jhlabs.image.PosterizeFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
