package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Sierra look: faded, low contrast.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFSierraFilter extends GPUImageColorMatrixFilter {

	public IFSierraFilter(Context context) {
		super(1.0f, new float[] { 0.8f, 0.1f, 0.1f, 0f,
				0.1f, 0.8f, 0.1f, 0f,
				0.1f, 0.1f, 0.8f, 0f,
				0f, 0f, 0f, 1f });
	}
}
