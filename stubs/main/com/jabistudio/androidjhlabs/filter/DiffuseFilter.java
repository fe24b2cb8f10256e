/*
 * Stand-in for the androidjhlabs DiffuseFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.DiffuseFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class DiffuseFilter extends com.jhlabs.image.DiffuseFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
