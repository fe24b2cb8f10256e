package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Rise look: a soft warm glow.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFRiseFilter extends GPUImageColorMatrixFilter {

	public IFRiseFilter(Context context) {
		super(1.0f, new float[] { 1.05f, 0.1f, 0.05f, 0f,
				0.05f, 1.05f, 0.05f, 0f,
				0.05f, 0.05f, 0.95f, 0f,
				0f, 0f, 0f, 1f });
	}
}
