package com.netease.ps.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.netease.ps.widget.BitmapCache;
import com.netease.ps.widget.RemoteLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The game center's image loader under its newer names: load() and ImageLoadCallback
 * (onLoading, onLoaded, onResourceLoaded) over the widget loader's disk cache, fetch and decode.
 */
public class ImageLoader extends com.netease.ps.widget.ImageLoader {

	/** Told when a load starts (placeholder), when its bitmap is ready, and of a resource shown instead. */
	public abstract class ImageLoadCallback extends OnImageLoadCallback {
		public abstract void onLoading(ImageView view, Object option);

		public abstract void onLoaded(ImageView view, Bitmap bitmap, Object option);

		@Override
		public void onRenderPlaceHolder(ImageView imageView, Object tag) {
			onLoading(imageView, tag);
		}

		@Override
		public void onImageReady(ImageView imageView, Bitmap decodedBitmap, Object tag) {
			onLoaded(imageView, decodedBitmap, tag);
		}
	}

	/** memoryCacheSize is the share of the heap's memory held by the cache when none is given. */
	public ImageLoader(Context context, String cacheDir, float memoryCacheSize, int diskCacheSize, BitmapCache cache) {
		super(context, cacheDir, 1, diskCacheSize, cache != null ? cache : new BitmapCache(memoryCacheSize));
	}

	/** Urls mapped to an asset path are read from the app's assets instead of the network. */
	public RemoteLoader setUrlMapping(Map<String, String> mapping) {
		return setAssetCache(new HashMap<String, String>(mapping));
	}

	public void load(ImageView view, String url, int width, int height, ImageLoadCallback callback) {
		loadUrl(view, url, width, height, callback);
	}

	public void load(ImageView view, String url, int width, int height, ImageLoadCallback callback,
			boolean assetAsPlaceHolder, Object option) {
		loadUrl(view, url, width, height, callback, assetAsPlaceHolder, option);
	}
}
