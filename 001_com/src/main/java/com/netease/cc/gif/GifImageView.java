/*
 * Extends the android-gif-drawable GifImageView so that a GIF plays only while the view is
 * attached and visible. The attach and visibility hooks start the drawable, and the detach and
 * hidden hooks stop it. Each hook first checks that the current drawable is a GifDrawable that has
 * not been recycled.
 */
package com.netease.cc.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import pl.droidsonroids.gif.GifDrawable;

/**
 * gif 支持自动暂停播放
 */
public class GifImageView extends pl.droidsonroids.gif.GifImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasActiveGif(){
        // 检查当前是否有 gif 需要播放
        Drawable drawable = getDrawable();
        // A recycled GifDrawable can no longer play, so it counts as no active GIF.
        return drawable != null && drawable instanceof GifDrawable && !((GifDrawable) drawable).isRecycled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation when the view comes back into a window, for example after a list
        // recycles it.
        if(hasActiveGif()) {
            Log.i("GifImageView", "onAttachedToWindow() start gif" + this);
            ((GifDrawable) getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation once the view leaves the window, so it does not keep animating off
        // screen.
        super.onDetachedFromWindow();
        if(hasActiveGif()) {
            Log.i("GifImageView", "onDetachedFromWindow() stop gif" + this);
            ((GifDrawable) getDrawable()).stop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(hasActiveGif()) {
            GifDrawable gifDrawable = (GifDrawable) getDrawable();
            // Both INVISIBLE and GONE stop the animation; changedView may be this view or an
            // ancestor whose visibility changed.
            if(visibility != View.VISIBLE){
                Log.i("GifImageView", "onVisibilityChanged(" + visibility + ") and stop gif" + this + "change view" + changedView);
                gifDrawable.stop();
            } else {
                Log.i("GifImageView", "onVisibilityChanged(" + visibility + ") and start gif" + this + "change view" + changedView);
                gifDrawable.start();
            }
        }
    }
}
