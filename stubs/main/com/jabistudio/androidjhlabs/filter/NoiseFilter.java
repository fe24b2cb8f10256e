/*
 * Stand-in for the androidjhlabs NoiseFilter (not served by any registry): the pixel math is
 * com.jhlabs.image.NoiseFilter's (served), here over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class NoiseFilter extends com.jhlabs.image.NoiseFilter {

	public int[] filter(int[] pixels, int width, int height) {
		return Pixels.filter(this, pixels, width, height);
	}
}
