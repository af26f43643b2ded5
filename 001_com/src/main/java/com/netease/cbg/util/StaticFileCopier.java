/*
 * Copies the packaged "updatable" asset tree into the app's files directory once per app version,
 * so FileUtil.readStaticFileString can read the files from there. A per-version flag in the
 * settings preferences plus the existing target folder mark success; checkHasCopySuccess reads
 * them and caches a true result, while copy does the work through a recursive asset walk, blocking
 * on file I/O, and afterwards posts a WebView cache clear to the UI thread.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.webkit.WebView;

import com.netease.cbg.CbgApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StaticFileCopier {

	/**
	 * Static cache of a positive check; once true it is not checked again for the rest of the
	 * process.
	 */
	private static boolean _has_copy_success = false;
	/**
	 * One 8 KB buffer reused by every file copy of this instance.
	 */
	private byte[] mBuffer = new byte[1024 * 8];
	private Activity mActivity;
	private boolean mIsUpdating = false;
	
	/**
	 * Created by the first getInstance call and kept for the process with the Activity passed to
	 * that call; later calls ignore their argument.
	 */
	private static StaticFileCopier singleInstance = null;
	private StaticFileCopier(Activity activity) {
		mActivity = activity;
	}
	
	public static StaticFileCopier getInstance(Activity activity) {
		if(singleInstance==null) {
			singleInstance = new StaticFileCopier(activity);
		}
		return singleInstance; 
	}
	
	public static boolean checkHasCopySuccess() {
		if (!_has_copy_success) {
			SharedPreferences settings = 
					CbgApp.getContext().getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
			// The key contains the version code, e.g. version 42 checks
			// "has_copy_static_file_in_version_42", so an app update triggers a fresh copy.
			String hasCopyFlagKey = "has_copy_static_file_in_version_" + AppUtil.getVersionCode(CbgApp.getContext());
			boolean hasCopyFlag =settings.getBoolean(hasCopyFlagKey, false);
			File f = new File(CbgApp.getContext().getFilesDir() + "/" + "updatable");
			if(f.exists() && hasCopyFlag) {
				_has_copy_success= true;
			}
		}
		return _has_copy_success;
	}
	
	public void copy() {
		// mIsUpdating turns away a second call while a copy is still running.
		if (mIsUpdating) {
			System.out.println("Already start copy!");
		} else {
			mIsUpdating = true;
			System.out.println("start copy："+System.currentTimeMillis());
			SharedPreferences settings = 
			        mActivity.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE);
			String hasCopyFlagKey = "has_copy_static_file_in_version_" + AppUtil.getVersionCode(mActivity);
			boolean hasCopyFlag =settings.getBoolean(hasCopyFlagKey, false);
			File f = new File(mActivity.getFilesDir() + "/" + "updatable");
			// Same test as checkHasCopySuccess: skip when this version was already copied and the
			// folder exists.
			if(f.exists() && hasCopyFlag) {
				mIsUpdating = false;
				return;
			}
			boolean copySuccess = true;
			try {
				copyAssetDirToFiles(mActivity,"updatable");
			} catch (IOException e) {
				// On failure the flag stays unset, so a later copy call tries again and readers
				// keep using the assets meanwhile.
				copySuccess = false;
			}
			
			if(copySuccess){
				SharedPreferences.Editor settingsEditor = settings.edit();
				settingsEditor.putBoolean(hasCopyFlagKey, true);
				settingsEditor.commit();
				// A fresh copy is followed by clearing the WebView cache so pages do not keep
				// serving previously cached content; the WebView is created on the UI thread
				// through runOnUiThread.
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						WebView webView = new WebView(mActivity);
						webView.clearCache(true);
						webView.destroy();
					}
				});
			}
			
			System.out.println("finish copy" + System.currentTimeMillis());
			mIsUpdating = false;
		}
	}

	private void copyAssetDirToFiles(Context context, String dirname)
			throws IOException {
		File dir = new File(context.getFilesDir() + "/" + dirname);
		// mkdir creates only this one level; the parent already exists because the walk goes
		// top-down.
		dir.mkdir();

		AssetManager assetManager = context.getAssets();
		String[] children = assetManager.list(dirname);
		for (String child : children) {
			child = dirname + '/' + child;
			String[] grandChildren = assetManager.list(child);
			// AssetManager.list returns an empty array for a file, so an empty listing is taken to
			// mean a file to copy.
			if (grandChildren.length == 0) {
				copyAssetFileToFiles(context, child);
			} else {
				copyAssetDirToFiles(context, child);
			}
		}
	}

	private void copyAssetFileToFiles(Context context, String filename) throws IOException {
		InputStream is = context.getAssets().open(filename);
		try {
			File of = new File(context.getFilesDir() + "/" + filename);
			// Any existing file is overwritten, since FileOutputStream truncates it.
			of.createNewFile();
			FileOutputStream os = new FileOutputStream(of);
			try {
				int read;
				while ((read = is.read(mBuffer)) != -1) {
					os.write(mBuffer, 0, read);
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
		try {
			// Pauses 50 ms after each file, so the copy time grows with the file count, e.g. 200
			// files add 10 seconds; an interrupt only prints the trace and copying continues.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
