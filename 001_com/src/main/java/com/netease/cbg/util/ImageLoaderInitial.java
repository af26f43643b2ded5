/*
 * Sets up the Universal Image Loader singleton with a memory cache sized from the device's memory
 * class, a disk cache in an "uil-images" folder under the external cache directory, and default
 * display options that show the placeholder drawable while loading, for empty URIs and on failure.
 */
package com.netease.cbg.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.netease.cbg.R;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

public class ImageLoaderInitial {
	
	public static void initUImgLoader(Context ctx){
		int maxmem = 8 * 1024 * 1024;
			
		int memClass=(((ActivityManager)ctx.
				getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass());
		// One eighth of the per-app memory class, capped at 8 MB below: a 64 MB class gives 8 MB,
		// a 32 MB class gives 4 MB.
		maxmem = (memClass * 1024 * 1024) / 8;
		
		
		if(maxmem > (8 * 1024 * 1024))
			maxmem = 8 * 1024 * 1024;
		
		//图片展示时配置缓存设置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        
      //图片的缓存大小，子目录
        File cacheDir =  new File(ctx.getExternalCacheDir(),"uil-images");
        ImageLoaderConfiguration.Builder builder =new ImageLoaderConfiguration.Builder(ctx.getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(maxmem))
                .memoryCacheSize(maxmem)
                .diskCacheFileCount(500)
                .defaultDisplayImageOptions(options);
        
		try {
			// Disk cache capped at 500 files, with 0 as the size limit and no reserve directory;
			// if creating it throws, the error is logged and the configuration is built without
			// this disk cache setting.
			builder.diskCache(new LruDiskCache(cacheDir,null,DefaultConfigurationFactory.createFileNameGenerator(), 0, 500));
		} catch (IOException e) {
			Log.e("init cache error", e.toString());
		} 
		
		// ImageLoader is a process-wide singleton, so this configuration governs every later image
		// load.
		ImageLoader.getInstance().init(builder.build());
	}
}
