package com.netease.ps.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageProcessor {

	/**
	 * Decodes the image at the largest power-of-two reduction that still covers width x height; a
	 * width or height of 0 keeps the original size. Returns null when the data is no image.
	 */
	public static Bitmap bitmapResample(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
