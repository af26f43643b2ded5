package com.netease.cc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the live-room SDK's image view that grows from and shrinks back to the thumbnail it
 * was opened from (com.netease.cc.common.widget has no file in the repo). It shows its image with
 * a matrix; the shrink-back animation is not drawn: transformOut reports its end at once.
 */
public class SmoothImageView extends ImageView {

    public interface TransformListener {
        /** mode 1 after transformIn, 2 after transformOut. */
        void onTransformComplete(int mode);
    }

    private TransformListener transformListener;
    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalX = locationX;
        originalY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    public void transformOut() {
        if (transformListener != null) {
            transformListener.onTransformComplete(2);
        }
    }
}
