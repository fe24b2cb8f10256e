package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The 1977 look: a warm pink cast.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IF1977Filter extends GPUImageColorMatrixFilter {

	public IF1977Filter(Context context) {
		super(1.0f, new float[] { 1.1f, 0.1f, 0.1f, 0f,
				0.05f, 0.95f, 0.05f, 0f,
				0.1f, 0.1f, 0.9f, 0f,
				0f, 0f, 0f, 1f });
	}
}
