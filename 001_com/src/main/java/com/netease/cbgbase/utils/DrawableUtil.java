package com.netease.cbgbase.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class DrawableUtil {

    /** A still copy of the drawable: an animated GIF gives its first frame, any other comes back as it is. */
    public static Drawable getStaticDrawable(Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            Bitmap frame = ((GifDrawable) drawable).getFirstFrame();
            if (frame != null) {
                return new BitmapDrawable(Resources.getSystem(), frame);
            }
        }
        return drawable;
    }
}
