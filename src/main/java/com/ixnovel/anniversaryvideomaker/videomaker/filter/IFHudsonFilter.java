package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Hudson look: a cool blue cast.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFHudsonFilter extends GPUImageColorMatrixFilter {

	public IFHudsonFilter(Context context) {
		super(1.0f, new float[] { 0.9f, 0.05f, 0.05f, 0f,
				0.05f, 1.0f, 0.05f, 0f,
				0.1f, 0.1f, 1.2f, 0f,
				0f, 0f, 0f, 1f });
	}
}
