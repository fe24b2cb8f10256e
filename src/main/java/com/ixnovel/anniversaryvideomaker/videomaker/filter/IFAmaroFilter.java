package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Amaro look: brighter, warmer light.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFAmaroFilter extends GPUImageColorMatrixFilter {

	public IFAmaroFilter(Context context) {
		super(1.0f, new float[] { 1.15f, 0.05f, 0f, 0f,
				0.05f, 1.1f, 0.05f, 0f,
				0f, 0.05f, 1.0f, 0f,
				0f, 0f, 0f, 1f });
	}
}
