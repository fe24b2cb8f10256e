/*
 * Device stand-in (host part, test class path only) for GPUImage's native library: there is no
 * GPU to read pixels back from, so adjustBitmap only flips the rows as the native call does after
 * reading them.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageNativeLibrary {

	public static void adjustBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] top = new int[w], bottom = new int[w];
		for (int y = 0; y < h / 2; y++) {
			bitmap.getPixels(top, 0, w, 0, y, w, 1);
			bitmap.getPixels(bottom, 0, w, 0, h - 1 - y, w, 1);
			bitmap.setPixels(bottom, 0, w, 0, y, w, 1);
			bitmap.setPixels(top, 0, w, 0, h - 1 - y, w, 1);
		}
	}
}
