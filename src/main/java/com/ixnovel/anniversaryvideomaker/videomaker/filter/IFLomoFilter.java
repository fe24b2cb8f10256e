package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Lomo look: saturated colour.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFLomoFilter extends GPUImageColorMatrixFilter {

	public IFLomoFilter(Context context) {
		super(1.0f, new float[] { 1.4f, -0.2f, -0.2f, 0f,
				-0.2f, 1.4f, -0.2f, 0f,
				-0.2f, -0.2f, 1.4f, 0f,
				0f, 0f, 0f, 1f });
	}
}
