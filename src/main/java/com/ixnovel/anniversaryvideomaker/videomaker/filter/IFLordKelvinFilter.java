package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Lord Kelvin look: an orange glow.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFLordKelvinFilter extends GPUImageColorMatrixFilter {

	public IFLordKelvinFilter(Context context) {
		super(1.0f, new float[] { 1.2f, 0.1f, 0.0f, 0f,
				0.1f, 0.95f, 0.0f, 0f,
				0.0f, 0.0f, 0.7f, 0f,
				0f, 0f, 0f, 1f });
	}
}
