package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Nashville look: pink highlights over yellow.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFNashvilleFilter extends GPUImageColorMatrixFilter {

	public IFNashvilleFilter(Context context) {
		super(1.0f, new float[] { 1.1f, 0.1f, 0.05f, 0f,
				0.0f, 1.0f, 0.1f, 0f,
				0.0f, 0.05f, 0.85f, 0f,
				0f, 0f, 0f, 1f });
	}
}
