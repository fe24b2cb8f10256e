package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Toaster look: a burnt red-orange.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFToasterFilter extends GPUImageColorMatrixFilter {

	public IFToasterFilter(Context context) {
		super(1.0f, new float[] { 1.3f, 0.1f, 0.0f, 0f,
				0.0f, 0.9f, 0.0f, 0f,
				0.0f, 0.0f, 0.6f, 0f,
				0f, 0f, 0f, 1f });
	}
}
