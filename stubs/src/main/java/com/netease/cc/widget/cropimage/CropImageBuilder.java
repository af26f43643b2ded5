/*
 * Every option setter ignores its value and returns this builder, so a chain of calls compiles and
 * runs but sets nothing; from ignores its context.
 */
package com.netease.cc.widget.cropimage;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

/** Stand-in (live-room SDK picture cropper): its crop page is not here, so start() opens nothing. */
public class CropImageBuilder {
    public static CropImageBuilder from(Context context) {
        return new CropImageBuilder();
    }

    public CropImageBuilder inputPath(String path) { return this; }
    public CropImageBuilder outputPath(String path) { return this; }
    public CropImageBuilder freeCrop(boolean free) { return this; }
    public CropImageBuilder topOffset(int offset) { return this; }
    public CropImageBuilder quality(int quality) { return this; }
    public CropImageBuilder requestCode(int code) { return this; }
    public CropImageBuilder offsetY(int offsetY) { return this; }
    public CropImageBuilder aspectX(int x) { return this; }
    public CropImageBuilder aspectY(int y) { return this; }
    public CropImageBuilder maxFileSize(long size) { return this; }

    public void start(Activity activity) {
        Log.w("CropImageBuilder", "no crop page");
    }

    public void start(Fragment fragment) {
        Log.w("CropImageBuilder", "no crop page");
    }
}
