/*
 * Static helpers that turn photos and assets into frame-sized bitmaps. The two decode methods
 * first read only the bounds, then pick a power-of-two sample size with calculateInSampleSize,
 * then decode the pixels. adjustImageOrientation turns a bitmap by its file's EXIF tag.
 * scaleCenterCrop fills an exact size, and getResizedBitmap fits a bitmap inside a square whose
 * side is Utils.getScreenWidth. None of the methods recycles the bitmap it is given.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding at a reduced size, EXIF orientation and the scaling the frames are made with.
 */
public class BitmapCompression {

	/**
	 * The largest power of two that keeps both halved sides at or above the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// An image already within the request on both sides keeps sample size 1.
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			// A 4000x3000 image asked for at 1000x1000 has halves of 2000 and 1500. Both pass at
			// 1, so the size doubles to 2; 1500 / 2 = 750 fails, so 2 is returned and the image
			// decodes at 2000x1500.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Turns the bitmap upright as the file's EXIF orientation says.
	 */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		int degrees = 0;
		try {
			// Any other tag value, flips included, and a missing tag leave degrees at 0; a file
			// whose EXIF cannot be read is only logged.
			switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no turn the input itself is returned, not a copy.
		if (degrees == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A turn of 90 or 270 swaps width and height; filter true smooths the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales the bitmap to cover newWidth x newHeight and cuts the overflow evenly from both
	 * sides.
	 */
	public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		// The height comes before the width in the parameters. The larger ratio makes both sides
		// at least cover the target: a 400x200 source into 100x100 scales by max(0.25, 0.5) = 0.5
		// to 200x100, so left is -50 and 50 pixels are cut from each side.
		float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
		float scaledWidth = scale * source.getWidth();
		float scaledHeight = scale * source.getHeight();
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;
		// The result is ARGB_8888 at exactly newWidth x newHeight, whatever the source's config.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), null);
		return dest;
	}

	/**
	 * Fits the bitmap into the screen-width square, keeping its ratio.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap) {
		int side = Utils.getScreenWidth();
		// With a screen width of 1080, a 2160x1440 bitmap scales by min(0.5, 0.75) = 0.5 to
		// 1080x720; Math.max(1, ...) keeps a side from rounding to zero.
		float scale = Math.min((float) side / bitmap.getWidth(), (float) side / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight and returns no bitmap; it reads the stream,
		// so the asset is opened a second time for the pixels.
		options.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		in = context.getAssets().open(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * Same two passes as the asset version, on a file path; a file that cannot be decoded gives
	 * null rather than an exception.
	 */
	public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
