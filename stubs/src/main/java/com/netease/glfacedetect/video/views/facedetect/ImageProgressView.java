// Stand-in for the face-detect SDK's screen views (com.netease.glfacedetect.video.views, drawn by the SDK): the progress ring of the check.
package com.netease.glfacedetect.video.views.facedetect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImageProgressView extends View {
    private float progress;

    public ImageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resets the progress to the given fraction. */
    public void b(float fraction) {
        setProgress(fraction);
    }

    public void setProgress(float fraction) {
        progress = fraction;
        invalidate();
    }
}
