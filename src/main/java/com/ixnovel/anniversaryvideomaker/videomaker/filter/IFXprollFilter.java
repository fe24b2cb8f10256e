package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Xp roll look: cross-processed contrast.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFXprollFilter extends GPUImageColorMatrixFilter {

	public IFXprollFilter(Context context) {
		super(1.0f, new float[] { 1.2f, 0.0f, -0.1f, 0f,
				0.0f, 1.2f, -0.2f, 0f,
				-0.2f, 0.0f, 1.1f, 0f,
				0f, 0f, 0f, 1f });
	}
}
