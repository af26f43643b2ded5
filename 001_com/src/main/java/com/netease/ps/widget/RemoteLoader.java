package com.netease.ps.widget;

import android.content.Context;
import android.view.View;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Loads remote data for views: a bundled asset mapped to the url first, then the disk cache, then
 * a fetch that the subclass starts. Views waiting on a url are kept in mUrlRenderers until the
 * fetch ends; a view waits on one url at a time.
 */
public abstract class RemoteLoader {

	public interface OnRemoteDataRenderListener {
		void onFetched(View view, byte[] rawData, Object tag);

		void onRenderPlaceHolder(View view, Object tag);

		void onResourceLoaded(View view, int rawImage, Object tag);

		void onAssetLoaded(View view, byte[] rawData, Object tag);

		void onCacheLoaded(View view, byte[] rawData, Object tag);
	}

	public static class RemoteRenderInfo {
		public View view;
		public OnRemoteDataRenderListener onRemoteDataRenderListener;
		public Object tag;

		public RemoteRenderInfo(View view, OnRemoteDataRenderListener listener, Object tag) {
			this.view = view;
			this.onRemoteDataRenderListener = listener;
			this.tag = tag;
		}
	}

	protected Context mContext;
	protected HashMap<String, ArrayList<RemoteRenderInfo>> mUrlRenderers = new HashMap<String, ArrayList<RemoteRenderInfo>>();
	private DiskLruCache mDiskCache;
	private HashMap<String, String> mAssetCache = new HashMap<String, String>();

	/**
	 * @param cacheName   name of the disk cache directory under the app's files
	 * @param cacheVersion version of the disk cache; another version drops its entries
	 */
	public RemoteLoader(Context context, String cacheName, int cacheVersion, int diskCacheMaxSize) {
		mContext = context;
		mDiskCache = DiskCache.getInternalDiskLruCache(context, cacheName, cacheVersion, diskCacheMaxSize);
	}

	/** Maps urls to asset paths; a mapped url is read from the assets instead of the network. */
	public RemoteLoader setAssetCache(HashMap<String, String> assetCache) {
		mAssetCache = assetCache == null ? new HashMap<String, String>() : assetCache;
		return this;
	}

	protected abstract void startFetchTask(String url);

	public void loadUrl(View view, String url, OnRemoteDataRenderListener callback) {
		loadUrl(view, url, callback, null);
	}

	public void loadUrl(View view, String url, OnRemoteDataRenderListener callback, Object tag) {
		loadUrl(view, url, callback, false, tag);
	}

	/**
	 * @param assetAsPlaceHolder an asset mapped to the url is only shown until the remote data
	 *                           arrives
	 */
	public void loadUrl(View view, String url, OnRemoteDataRenderListener callback, boolean assetAsPlaceHolder,
			Object tag) {
		boolean assetShown = false;
		String assetPath = mAssetCache.get(url);
		if (assetPath != null) {
			try {
				byte[] data = Utils.inputStreamToByteArray(mContext.getAssets().open(assetPath));
				callback.onAssetLoaded(view, data, tag);
				assetShown = true;
			} catch (IOException e) {
				Logging.logStackTrace(e);
			}
			if (assetShown && !assetAsPlaceHolder) {
				clearViewRenderer(view);
				return;
			}
		}
		byte[] cached = getCache(url);
		if (cached != null) {
			clearViewRenderer(view);
			callback.onCacheLoaded(view, cached, tag);
			return;
		}
		if (!assetShown) {
			callback.onRenderPlaceHolder(view, tag);
		}
		if (addViewRenderer(view, url, callback, tag)) {
			startFetchTask(url);
		}
	}

	/**
	 * Makes the view wait on this url only.
	 *
	 * @return true when no other view waits on the url yet, so a fetch must start
	 */
	protected boolean addViewRenderer(View view, String url, OnRemoteDataRenderListener callback, Object tag) {
		clearViewRenderer(view);
		ArrayList<RemoteRenderInfo> infos = mUrlRenderers.get(url);
		boolean first = infos == null;
		if (first) {
			infos = new ArrayList<RemoteRenderInfo>();
			mUrlRenderers.put(url, infos);
		}
		infos.add(new RemoteRenderInfo(view, callback, tag));
		return first;
	}

	/** The view waits on no url any more; a fetch under way still ends for the others. */
	protected void clearViewRenderer(View view) {
		for (ArrayList<RemoteRenderInfo> infos : mUrlRenderers.values()) {
			Iterator<RemoteRenderInfo> it = infos.iterator();
			while (it.hasNext()) {
				if (it.next().view == view) {
					it.remove();
				}
			}
		}
	}

	protected void putCache(String url, byte[] data) {
		if (mDiskCache != null) {
			DiskCache.setCache(mDiskCache, cacheKey(url), data);
		}
	}

	protected byte[] getCache(String url) {
		if (mDiskCache == null) {
			return null;
		}
		return (byte[]) DiskCache.getFromCache(mDiskCache, cacheKey(url));
	}

	/** DiskLruCache keys allow [a-z0-9_-] only: the url's MD5 in hex. */
	private static String cacheKey(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
