/*
 * Adapts the shared image loader for the screenshot viewer: its callback forwards the loading step
 * to onStart and shows bundled resource images itself, and the constructor passes the cache
 * settings straight through.
 */
package com.netease.ps.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.netease.ps.widget.BitmapCache;

/** The screenshot viewer's name for the game center's image loader: callbacks onStart, onLoaded and onFailed. */
public class ImageLoader extends com.netease.ps.util.ImageLoader {

	public abstract class ImageLoadCallback extends com.netease.ps.util.ImageLoader.ImageLoadCallback {
		public abstract void onStart(ImageView iv, Object arg);

		public abstract void onFailed(ImageView iv, int code, Object arg);

		@Override
		public void onLoading(ImageView view, Object option) {
			onStart(view, option);
		}

		@Override
		public void onResourceLoaded(ImageView imageView, int rawImage, Object tag) {
			// The view is made visible before the resource id is set, so the image shows even
			// where the view was hidden.
			imageView.setVisibility(android.view.View.VISIBLE);
			imageView.setImageResource(rawImage);
		}
	}

	public ImageLoader(Context context, String path, float memorySize, int diskSize, BitmapCache cache) {
		super(context, path, memorySize, diskSize, cache);
	}
}
