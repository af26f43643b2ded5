// Stand-in for the face-detect SDK's screen views (com.netease.glfacedetect.video.views, drawn by the SDK): the clear face frame.
package com.netease.glfacedetect.video.views.facedetect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CoverageClearView extends View {
    public CoverageClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the frame. */
    public void a(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
