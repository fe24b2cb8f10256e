package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Inkwell look: black and white.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFInkwellFilter extends GPUImageColorMatrixFilter {

	public IFInkwellFilter(Context context) {
		super(1.0f, new float[] { 0.3f, 0.59f, 0.11f, 0f,
				0.3f, 0.59f, 0.11f, 0f,
				0.3f, 0.59f, 0.11f, 0f,
				0f, 0f, 0f, 1f });
	}
}
