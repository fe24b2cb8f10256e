package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Hefe look: strong contrast, golden.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFHefeFilter extends GPUImageColorMatrixFilter {

	public IFHefeFilter(Context context) {
		super(1.0f, new float[] { 1.3f, -0.1f, -0.05f, 0f,
				-0.05f, 1.15f, -0.1f, 0f,
				-0.1f, -0.1f, 0.9f, 0f,
				0f, 0f, 0f, 1f });
	}
}
