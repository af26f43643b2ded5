/*
 * Loads images into ImageViews by URL on top of RemoteLoader, with a Bitmap memory cache keyed by
 * target size and URL in front of the superclass's loading path. A memory hit renders at once.
 * Otherwise the superclass is asked to load the URL, and raw bytes from cache, asset or a
 * FetchTask download reach renderImage, which decodes them through a SwiftTask and stores the
 * Bitmap. mDecodeTasks records the latest decode per view, so a superseded decode renders only if
 * the view still waits on some URL. Callers' tags travel wrapped in ImageTag; OnImageLoadCallback
 * checks the owning Activity and unwraps the tag before calling subclass methods.
 */
package com.netease.ps.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 图片加载类，实现了图片二级缓存和后台解码的逻辑<br/>
 * <b>注意事项：</b>
 * <ol>
 * <li>图片加载类通过OnImageLoadCallback接口提供回调，渲染时必须在onImageReady中实现图片设置功能</li>
 * <li>图片回调的tag通过lib内部的类封装，所以在回调中必须使用{@link ImageTag#getOrig(Object)}来获取原始tag</li>
 * <li>已知情况下，标识符相同的图片会共享一个case，不一定能看上去老老实实的order</li>
 * </ol>
 * 
 */
public class ImageLoader extends RemoteLoader {

	/**
	 * 可以内部使用的二次回调接口
	 */
	public abstract class OnImageLoadCallback implements OnRemoteDataRenderListener {
		/**
		 * 资源加载回调
		 */
		public abstract void onResourceLoaded(ImageView imageView, int rawImage, Object tag);

		/**
		 * 先画一个临时图
		 */
		public abstract void onRenderPlaceHolder(ImageView imageView, Object tag);

		/**
		 * 图片已解码，请画图
		 */
		public abstract void onImageReady(ImageView imageView, Bitmap decodedBitmap, Object tag);

		/**
		 * Drops the result when the Activity is finishing; otherwise passes on the caller's
		 * original tag, not the ImageTag.
		 */
		public void onPreImageReady(ImageView imageView, Bitmap decodedBitmap, Object tag) {
			if (!checkActivityAlive(tag)) {
				return;
			}
			onImageReady(imageView, decodedBitmap, ImageTag.getOrig(tag));
		}

		@Override
		@Deprecated
		public void onFetched(View view, byte[] rawData, Object tag) {
		}

		@Override
		public void onRenderPlaceHolder(View view, Object tag) {
			if (!checkActivityAlive(tag)) {
				return;
			}
			onRenderPlaceHolder((ImageView) view, ImageTag.getOrig(tag));
		}

		@Override
		public void onResourceLoaded(View view, int rawImage, Object tag) {
			if (!checkActivityAlive(tag)) {
				return;
			}
			onResourceLoaded((ImageView) view, rawImage, ImageTag.getOrig(tag));
		}

		/**
		 * An asset used as a placeholder is decoded but kept out of the memory cache, leaving the
		 * key free for the real image.
		 */
		@Override
		public void onAssetLoaded(View view, byte[] rawData, Object tag) {
			// 校验activity
			if (!checkActivityAlive(tag)) {
				return;
			}
			ImageTag imageTag = (ImageTag) tag;
			renderImage(this, (ImageView) view, imageTag.url, imageTag, rawData, !imageTag.assetAsPlaceHolder);
		}

		@Override
		public void onCacheLoaded(View view, byte[] rawData, Object tag) {
			onDataLoaded((ImageView) view, rawData, tag);
		}

		private void onDataLoaded(ImageView imageView, byte[] rawData, Object tag) {
			// 校验activity
			if (!checkActivityAlive(tag)) {
				return;
			}
			ImageTag imageTag = (ImageTag) tag;
			renderImage(this, imageView, imageTag.url, imageTag, rawData, true);
		}

		/**
		 * Uses the Activity from the ImageTag first, then the loader's Context if it is an
		 * Activity; with neither the check passes, and otherwise it fails only when that Activity
		 * is finishing.
		 */
		private boolean checkActivityAlive(Object tag) {
			ImageTag iTag = (ImageTag) tag;
			// activity不为空的话，以传入的activity为准
			Activity activity;
			if (iTag.activity != null) {
				activity = iTag.activity;
				// 额，如果传了一个不是activity的context，这个检查很可能就omit了……
			} else if (mContext instanceof Activity) {
				activity = (Activity) mContext;
			} else {
				activity = null;
			}
			// 如果没有activity，这个检查会omit
			if (activity == null) {
				return true;
			}
			// 如果有activity，一定要活的
			if (activity != null && !activity.isFinishing()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Used when loadUrl gets a null callback: hides the view until an image or resource arrives,
	 * then shows it.
	 */
	private OnImageLoadCallback mDefaultLoadCallback = new OnImageLoadCallback() {

		@Override
		public void onRenderPlaceHolder(ImageView imageView, Object tag) {
			imageView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onResourceLoaded(ImageView imageView, int rawImage, Object tag) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(rawImage);
		}

		@Override
		public void onImageReady(ImageView imageView, Bitmap decodedBitmap, Object tag) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(decodedBitmap);
		}

	};

	/**
	 * Shared by all decode tasks of this loader, so decodes run one at a time and the cache
	 * recheck inside them holds.
	 */
	protected Object mImageDecodeLock = new Object();
	protected BitmapCache mBitmapCache;
	/**
	 * Maps each view to its most recent decode task; onDone compares against it to recognise stale
	 * results.
	 */
	protected HashMap<View, SwiftTask> mDecodeTasks;

	public ImageLoader(Context context, String remoteMetaUrl, int maxRefSeconds, int diskCacheMaxSize,
			BitmapCache bitmapCache) {
		super(context, remoteMetaUrl, maxRefSeconds, diskCacheMaxSize);
		if (bitmapCache == null) {
			mBitmapCache = new BitmapCache();
		} else {
			mBitmapCache = bitmapCache;
		}
		mDecodeTasks = new HashMap<View, SwiftTask>();
	}

	public ImageLoader(Context context, String remoteMetaUrl, int maxRefSeconds) {
		this(context, remoteMetaUrl, maxRefSeconds, 10 * 1024 * 1024);
	}

	public ImageLoader(Context context, String remoteMetaUrl, int maxRefSeconds, int diskCacheMaxSize) {
		this(context, remoteMetaUrl, maxRefSeconds, diskCacheMaxSize, null);
	}

	/**
	 * 启动一个获取资源的后台线程。使用正确姿势启动一个线程
	 */
	@SuppressLint("NewApi")
	@Override
	protected void startFetchTask(String url) {
		FetchTask fetchTask = new FetchTask(url);
		// From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool executor
		// is named to let downloads overlap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			fetchTask.execute();
		}
	}

	public void loadUrl(ImageView imageView, String url, int width, int height, OnImageLoadCallback loadCallback) {
		loadUrl(imageView, url, width, height, loadCallback, null);
	}

	public void loadUrl(ImageView imageView, String url, int width, int height, OnImageLoadCallback loadCallback,
			Object tag) {
		loadUrl(imageView, url, width, height, loadCallback, false, tag);
	}

	public void loadUrl(ImageView imageView, String url, int width, int height, OnImageLoadCallback loadCallback,
			boolean assetAsPlaceHolder, Object tag) {
		loadUrl(imageView, url, width, height, loadCallback, assetAsPlaceHolder, tag, null);
	}

	public void loadUrl(ImageView imageView, String url, int width, int height, OnImageLoadCallback loadCallback,
			boolean assetAsPlaceHolder, Object tag, Activity activity) {
		if (loadCallback == null) {
			loadCallback = mDefaultLoadCallback;
		}

		// The ImageTag carries the size to the later decode and the Activity to the liveness
		// check.
		ImageTag imageTag = new ImageTag(tag, url, width, height, assetAsPlaceHolder).setActivity(activity);

		// 内存缓存命中则直接渲染
		Bitmap oneCache = mBitmapCache.get(getMemCacheKey(url, width, height));
		if (oneCache != null) {
			loadCallback.onPreImageReady(imageView, oneCache, imageTag);
			// After a synchronous hit, a decode still pending for this view is dropped from
			// mDecodeTasks so its onDone treats it as stale, and the view is passed to
			// clearViewRenderer.
			mDecodeTasks.remove(imageView);
			clearViewRenderer(imageView);
		} else {
			super.loadUrl(imageView, url, loadCallback, assetAsPlaceHolder, imageTag);
		}
	}

	protected void renderImage(final OnImageLoadCallback loadCallback, final ImageView imageView, final String url,
			final ImageTag tag, final byte[] rawData, final boolean shouldWriteAssetToDisk) {
		// Checked again because the bytes may arrive after another request already decoded the
		// same URL and size.
		final String memCacheKey = getMemCacheKey(url, tag.width, tag.height);
		Bitmap oneCache = mBitmapCache.get(memCacheKey);
		if (oneCache != null) {
			loadCallback.onPreImageReady(imageView, oneCache, tag);
			return;
		}
		// 启动一个二级解码任务
		SwiftTask decodeTask = new SwiftTask() {
			private Bitmap mBitmap;

			@Override
			public void doInBackground() {
				// 二级线程内，记得double-check cache
				synchronized (mImageDecodeLock) {
					// Inside the lock another task may have finished the same key since the
					// main-thread check, so the cache is read again before decoding.
					mBitmap = mBitmapCache.get(memCacheKey);
					if (mBitmap != null) {
						return;
					}
					// A null result leaves the cache untouched, and onDone then renders nothing.
					mBitmap = ImageProcessor.bitmapResample(rawData, tag.width, tag.height);
					// Despite its name, the flag only decides whether the Bitmap enters the memory
					// cache.
					if (shouldWriteAssetToDisk && mBitmap != null) {
						mBitmapCache.put(memCacheKey, mBitmap);
					}
				}
			}

			@Override
			public void onDone() {
				// 已不是该view当前的解码任务时，只有view仍在等待某个url才继续渲染
				if (this != mDecodeTasks.get(imageView)) {
					// The view is searched for in every URL's renderer list; if it appears in
					// none, this stale result is dropped.
					boolean strangelySuspicious = true;
					Set<String> existingRenderers = mUrlRenderers.keySet();
					mainLoop: for (String trackingUrl : existingRenderers) {
						ArrayList<RemoteLoader.RemoteRenderInfo> existingRenderInfos = mUrlRenderers.get(trackingUrl);
						for (RemoteLoader.RemoteRenderInfo existingInfo : existingRenderInfos) {
							if (existingInfo.view == imageView) {
								strangelySuspicious = false;
								break mainLoop;
							}
						}
					}
					if (strangelySuspicious) {
						return;
					}
				}
				// Reached by the current task or by a stale one whose view still waits on a URL;
				// either way the view's entry is cleared before rendering.
				mDecodeTasks.remove(imageView);

				if (mBitmap != null) {
					loadCallback.onPreImageReady(imageView, mBitmap, tag);
				}
			}
		};
		// Registering before doIt makes this the view's current task, replacing any earlier one.
		mDecodeTasks.put(imageView, decodeTask);
		decodeTask.doIt();
	}

	protected String getMemCacheKey(String url, int width, int height) {
		// Example: width 120, height 80 and URL "a.png" give "120x80:a.png", so one URL loaded at
		// two sizes keeps two entries.
		return width + "x" + height + ":" + url;
	}

	@Override
	protected boolean addViewRenderer(View view, String url, OnRemoteDataRenderListener callback, Object tag) {
		// 也许原来的二级解码要被替换掉
		mDecodeTasks.remove(view);
		// Dropping the view's decode task first makes any decode already running for it count as
		// stale when it finishes.
		return super.addViewRenderer(view, url, callback, tag);
	}

	public static interface GetBitmapCallback {
		public void onBitmapReady(Bitmap bmp);
	}

	/**
	 * 通过URL拉取bitmap，此过程与本地任何View脱离绑定
	 * 
	 * @param width
	 *            指定大小，若为0则使用原图大小
	 */
	public void getBitmap(String url, final int width, final int height, final GetBitmapCallback callback) {
		// A throwaway ImageView keeps the request from binding a visible view; the Activity check
		// then falls back to the loader's Context.
		loadUrl(new ImageView(mContext), url, width, height, new OnImageLoadCallback() {

			@Override
			public void onResourceLoaded(ImageView imageView, int rawImage, Object tag) {
				Bitmap src = BitmapFactory.decodeResource(mContext.getResources(), rawImage);
				if (width == 0 || height == 0) {
					callback.onBitmapReady(src);
				} else {
					// A source smaller in area than the target is returned unscaled: 50x50 (2500)
					// against 100x100 (10000) stays as is, while 400x300 (120000) is scaled to
					// exactly 100x100, ignoring aspect ratio.
					if (src.getWidth() * src.getHeight() < width * height) {
						callback.onBitmapReady(src);
					} else {
						Bitmap resized = Bitmap.createScaledBitmap(src, width, height, true);
						callback.onBitmapReady(resized);
					}
				}
			}

			@Override
			public void onRenderPlaceHolder(ImageView imageView, Object tag) {
			}

			@Override
			public void onImageReady(ImageView imageView, Bitmap decodedBitmap, Object tag) {
				callback.onBitmapReady(decodedBitmap);
			}

		});
	}

	/** 添加请求时，将width, height等信息包装一次 */
	public static final class ImageTag {
		public boolean assetAsPlaceHolder;
		public String url;
		public Object origTag;
		public int width;
		public int height;
		public Activity activity;

		public ImageTag(Object origTag, String url, int width, int height, boolean assetAsPlaceHolder) {
			this.origTag = origTag;
			this.url = url;
			this.assetAsPlaceHolder = assetAsPlaceHolder;
			this.width = width;
			this.height = height;
		}

		public ImageTag setActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		/**
		 * Casts without checking, so any tag that is not an ImageTag throws ClassCastException.
		 */
		public static Object getOrig(Object tag) {
			return ((ImageTag) tag).origTag;
		}

		@Override
		public String toString() {
			return "(" + origTag + ", " + url + ")";
		}
	}

	public class FetchTask extends AsyncTask<String, Integer, byte[]> {

		private String mUrl;

		public FetchTask(String url) {
			mUrl = url;
		}

		@Override
		protected byte[] doInBackground(String... params) {
			FetchUrl.FetchUrlResponse response;
			try {
				response = FetchUrl.fetchUrl(0, mUrl, null, null, 5000, 30000);
			} catch (FetchUrl.FetchUrlException e) {
				Logging.logStackTrace(e);
				return null;
			}
			// Any status other than 200 counts as failure; the bytes go to putCache only on
			// success.
			if (response.code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			putCache(mUrl, response.content);
			return response.content;
		}

		@Override
		protected void onPostExecute(byte[] rawData) {
			super.onPostExecute(rawData);
			// On failure every renderer waiting on the URL is dropped without any callback.
			if (rawData == null) {
				mUrlRenderers.remove(mUrl);
				return;
			}
			ArrayList<RemoteRenderInfo> objectsToRender = mUrlRenderers.get(mUrl);
			if (objectsToRender == null) {
				return;
			}
			for (RemoteRenderInfo info : objectsToRender) {
				// Each waiting listener must be an OnImageLoadCallback, since only it receives
				// decoded Bitmaps; one registered through the View-based overloads that is not
				// makes this throw.
				if (!(info.onRemoteDataRenderListener instanceof OnImageLoadCallback)) {
					throw new RuntimeException("Please use " + OnImageLoadCallback.class.getSimpleName()
							+ " instead of " + OnRemoteDataRenderListener.class.getSimpleName());
				}
				OnImageLoadCallback callback = (OnImageLoadCallback) info.onRemoteDataRenderListener;
				ImageView view = (ImageView) info.view;
				renderImage(callback, view, mUrl, (ImageTag) info.tag, rawData, true);
			}
			// Removed after the loop so each view queued before completion is rendered once.
			mUrlRenderers.remove(mUrl);
		}
	}

	@Deprecated
	@Override
	public void loadUrl(View view, String url, OnRemoteDataRenderListener callback) {
		super.loadUrl(view, url, callback);
	}

	@Deprecated
	@Override
	public void loadUrl(View view, String url, OnRemoteDataRenderListener callback, Object tag) {
		super.loadUrl(view, url, callback, tag);
	}

	@Deprecated
	@Override
	public void loadUrl(View view, String url, OnRemoteDataRenderListener callback, boolean assetAsPlaceHolder,
			Object tag) {
		super.loadUrl(view, url, callback, assetAsPlaceHolder, tag);
	}

}
