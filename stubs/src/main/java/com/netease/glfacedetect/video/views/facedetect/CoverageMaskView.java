// Stand-in for the face-detect SDK's screen views (com.netease.glfacedetect.video.views, drawn by the SDK): the mask around the face frame, in the colour of the current light step.
package com.netease.glfacedetect.video.views.facedetect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CoverageMaskView extends View {
    public CoverageMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resets the mask to the given step of the light sequence (0: the start, no colour yet). */
    public void a(int step) {
        if (step == 0) {
            setBackgroundColor(0);
        }
    }

    /** Starts a light step in this colour. */
    public void b(int color) {
        setMaskColor(color);
    }

    public void setMaskColor(int color) {
        setBackgroundColor(color);
    }
}
