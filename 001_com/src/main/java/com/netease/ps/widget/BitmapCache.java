/*
 * Keeps decoded Bitmaps in an LRU cache whose capacity and entry sizes are both counted in
 * kilobytes. It recycles each Bitmap that leaves the cache, whether evicted, replaced by put or
 * trimmed by recycle(). A Bitmap obtained from get therefore becomes unusable once its entry is
 * dropped.
 */
package com.netease.ps.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.collection.LruCache;

/**
 * 自动管理的Bitmap内存缓存 <br>
 * <b>注意：要删除缓存的所有内容中，不要只关注put(key, bitmap)，还要记得修改recycle()</b>
 * 
 */
public class BitmapCache {

	private androidx.collection.LruCache<String, Bitmap> mBitmapCache;

	/** 判定可用内存上限的比例。超过3/4会崩溃，所以默认用20% */
	private static final float DEFAULT_CACHE_SIZE_FRACTION = 0.2f;

	public BitmapCache() {
		this(DEFAULT_CACHE_SIZE_FRACTION);
	}

	@SuppressWarnings("deprecation")
	public BitmapCache(float cacheSizeFraction) {
		// The limit is checked before any memory is measured, so 0.75 itself is rejected.
		if (cacheSizeFraction >= 0.75f) {
			throw new RuntimeException("Bitmap cache should never exceed 3/4 of available memory");
		}
		// Example: a 256 MB heap limit is 262144 KB, and a fraction of 0.2 gives a capacity of
		// 52428 KB.
		final int cacheSizeKB = (int) ((int) (Runtime.getRuntime().maxMemory() / 1024) * cacheSizeFraction);
		mBitmapCache = new androidx.collection.LruCache<String, Bitmap>(cacheSizeKB) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				int realBytes = getSize(value);
				// Rounds up to whole KB, so a 1500-byte bitmap counts as 2 KB and a non-empty one
				// never counts as 0.
				int usedKB = (realBytes + 1024 - 1) / 1024;
				return usedKB;
			}

			@TargetApi(Build.VERSION_CODES.KITKAT)
			private int getSize(Bitmap bitmap) {
				int ret;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					ret = bitmap.getAllocationByteCount();
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					ret = bitmap.getByteCount();
				} else {
					// 旧版本没有getByteCount，用rowBytes*height估算
					ret = bitmap.getRowBytes() * bitmap.getHeight();
				}
				return ret;
			};

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				// Putting the same Bitmap again under its key must not recycle it, hence the
				// identity check.
				if (oldValue != null && oldValue != newValue) {
					oldValue.recycle();
				}
			}
		};
	}

	public Bitmap get(String key) {
		return mBitmapCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		mBitmapCache.put(key, bitmap);
	}

	/** 取消所有的bitmap缓存 */
	public void recycle() {
		mBitmapCache.trimToSize(0);
	}

}
