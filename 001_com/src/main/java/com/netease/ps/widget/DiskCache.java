/*
 * Stores Serializable objects in DiskLruCache directories, one value per key, written with Java
 * serialization at index 0. openDiskLruCache keeps a static registry of open caches keyed by
 * absolute directory path, so all callers of one directory share one instance, and close() drops
 * it from the registry before closing. Reads, writes and removals lock on the DiskLruCache object
 * itself, while opening and closing lock on the class. Helpers also pick internal or external
 * directories, and I/O failures are logged and turned into null or false rather than thrown.
 */
package com.netease.ps.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Wraps the {@link DiskLruCache} for caching serializable objects on disk <br>
 * One {@link DiskLruCache} instance is kept per cache directory
 * 
 */
public class DiskCache {

	/**
	 * Created lazily on the first open; maps an absolute path to its cache and the parameters it
	 * was opened with.
	 */
	private static HashMap<String, CacheDesc> sCacheInstances;

	/**
	 * Remembers the open parameters so a later open of the same path can be checked against them.
	 */
	static final class CacheDesc {

		public CacheDesc(DiskLruCache cache, int appVersion, int valueCount, long maxSize) {
			this.cache = cache;
			this.appVersion = appVersion;
			this.valueCount = valueCount;
			this.maxSize = maxSize;
		}

		public DiskLruCache cache;
		public int appVersion;
		public int valueCount;
		public long maxSize;

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static boolean isExternalStorageRemovable() {
		// Before API 9 the removable state cannot be queried, so storage is treated as removable.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			return android.os.Environment.isExternalStorageRemovable();
		}
		return true;
	}

	/**
	 * True when external storage is mounted either read-write or read-only.
	 */
	public static boolean isExternalStorageReadable() {
		if (isExternalStorageRW()) {
			return true;
		} else {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isExternalStorageRW() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public static File getInternalDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getFilesDir().getPath() + File.separator + uniqueName);
	}

	/**
	 * Returns a directory with the given name under Context.getExternalFilesDir()
	 * 
	 * @return the directory, or {@code null} if external storage is not usable
	 */
	public static File getExternalDiskCacheDir(Context context, String uniqueName) {
		// Check if media is mounted or storage is built-in, if so, try and use the external files dir
		String cachePath = null;
		// Built-in storage is accepted even when not mounted; getExternalFilesDir may still return
		// null, which also gives a null result.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			File cacheDir = context.getExternalFilesDir(null);
			if (cacheDir != null) {
				cachePath = cacheDir.getPath();
			}
		}
		if (cachePath == null) {
			return null;
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	public static DiskLruCache getDiskLruCache(String fullPath, int appVersion, int valueCount, long maxSize) {
		return openDiskLruCache(new File(fullPath), appVersion, valueCount, maxSize);
	}

	/**
	 * Creates a cache in internal storage with the given unique name and max size (in bytes)
	 */
	public static DiskLruCache getInternalDiskLruCache(Context context, String uniqueName, int appVersion, long maxSize) {
		// Fixes valueCount at 1, matching the single index 0 that the get and set helpers use.
		return openDiskLruCache(getInternalDiskCacheDir(context, uniqueName), appVersion, 1, maxSize);
	}

	private synchronized static DiskLruCache openDiskLruCache(File dir, int appVersion, int valueCount, long maxSize) {
		if (sCacheInstances == null) {
			sCacheInstances = new HashMap<String, CacheDesc>();
		}
		DiskLruCache cache;
		String cachePath = dir.getAbsolutePath();
		CacheDesc desc = sCacheInstances.get(cachePath);
		if (desc != null) {
			// Reopening a registered path with a different version, value count or size throws
			// instead of handing back a cache configured otherwise.
			if (desc.appVersion != appVersion || desc.valueCount != valueCount || desc.maxSize != maxSize) {
				throw new RuntimeException(String.format(Locale.ENGLISH, "cache %s changes: %d %d %d -> %d %d %d",
						cachePath, desc.appVersion, desc.valueCount, desc.maxSize, appVersion, valueCount, maxSize));
			}
			return desc.cache;
		}
		try {
			cache = DiskLruCache.open(dir, appVersion, valueCount, maxSize);
		} catch (IOException e) {
			Logging.logStackTrace(e);
			cache = null;
		}
		// A failed open is not registered, so a later call for the same path tries again.
		if (cache == null) {
			return null;
		}
		desc = new CacheDesc(cache, appVersion, valueCount, maxSize);
		sCacheInstances.put(cachePath, desc);
		return cache;
	}

	/**
	 * Retrieve an object from cache
	 * 
	 * @return the object, or {@code null} if the key doesn't exist
	 */
	public static Object getFromCache(DiskLruCache cache, String key) {
		DiskLruCache.Snapshot snapshot;
		synchronized (cache) {
			try {
				snapshot = cache.get(key);
			} catch (IOException e) {
				Logging.logStackTrace(e);
				return null;
			}
			if (snapshot == null) {
				return null;
			}

			// The object is read before the finally block closes the snapshot; any read or
			// class-lookup failure yields null.
			InputStream in = snapshot.getInputStream(0);
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(in);
				return objectInputStream.readObject();
			} catch (StreamCorruptedException e) {
				Logging.logStackTrace(e);
			} catch (IOException e) {
				Logging.logStackTrace(e);
			} catch (ClassNotFoundException e) {
				Logging.logStackTrace(e);
			} finally {
				snapshot.close();
			}
			return null;
		}
	}

	/**
	 * Check if a key exists in cache
	 */
	public static boolean hasKey(DiskLruCache cache, String key) {
		DiskLruCache.Snapshot snapshot;
		synchronized (cache) {
			try {
				snapshot = cache.get(key);
			} catch (IOException e) {
				Logging.logStackTrace(e);
				return false;
			}
			// The snapshot is opened only to test existence and is closed straight away.
			if (snapshot != null) {
				snapshot.close();
				return true;
			}
			return false;
		}
	}

	/**
	 * Set an object into cache
	 * 
	 * @return whether the operation succeeded
	 */
	public static boolean setCache(DiskLruCache cache, String key, Serializable object) {
		synchronized (cache) {
			DiskLruCache.Editor editor;
			try {
				editor = cache.edit(key);
			} catch (IOException e) {
				Logging.logStackTrace(e);
				return false;
			}
			// DiskLruCache gives a null editor while another edit of the key is in progress, which
			// is reported as false.
			if (editor != null) {
				ObjectOutputStream stream = null;
				try {
					stream = new ObjectOutputStream(editor.newOutputStream(0));
					stream.writeObject(object);
					stream.close();
					// Clearing the reference after a successful close keeps the finally block from
					// closing the stream twice; on an error the edit is aborted so the key keeps
					// its earlier value.
					stream = null;
					editor.commit();
					return true;
				} catch (IOException e) {
					Logging.logStackTrace(e);
					try {
						editor.abort();
					} catch (IOException e1) {
						Logging.logStackTrace(e1);
					}
					return false;
				} finally {
					if (stream != null) {
						closeQuietly(stream);
					}
				}
			}
			return false;
		}
	}

	/**
	 * Remove a cache entry
	 * 
	 * @return {@code true} if an entry was removed, {@code false} otherwise
	 */
	public static boolean removeCache(DiskLruCache cache, String key) {
		synchronized (cache) {
			try {
				return cache.remove(key);
			} catch (IOException e) {
				Logging.logStackTrace(e);
				return false;
			}
		}
	}

	/**
	 * The registry entry goes first, so a later open of this path creates a fresh instance instead
	 * of returning the closed one.
	 */
	public synchronized static void close(DiskLruCache cache) {
		String cachePath = cache.getDirectory().getAbsolutePath();
		sCacheInstances.remove(cachePath);
		closeQuietly(cache);
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
