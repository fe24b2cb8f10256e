package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Walden look: yellow light, blue shadows.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFWaldenFilter extends GPUImageColorMatrixFilter {

	public IFWaldenFilter(Context context) {
		super(1.0f, new float[] { 1.05f, 0.1f, 0.0f, 0f,
				0.05f, 1.05f, 0.0f, 0f,
				0.1f, 0.1f, 0.95f, 0f,
				0f, 0f, 0f, 1f });
	}
}
