package com.ixnovel.anniversaryvideomaker.videomaker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The Valencia look: faded warm tones.
 * Each group of four weighs red, green, blue and alpha into one output channel.
 */
public class IFValenciaFilter extends GPUImageColorMatrixFilter {

	public IFValenciaFilter(Context context) {
		super(1.0f, new float[] { 0.95f, 0.15f, 0.05f, 0f,
				0.05f, 0.9f, 0.1f, 0f,
				0.05f, 0.1f, 0.8f, 0f,
				0f, 0f, 0f, 1f });
	}
}
