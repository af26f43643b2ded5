package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not on Maven Central): an
 * ImageView that shows an SVGADrawable; the renderer is not rebuilt, so no frame advances.
 */
public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean animating;
    private int loops;

    /** Shows the current SVGADrawable; with no renderer there is no frame to advance. */
    public void startAnimation() {
        animating = true;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** How often it plays (0 or less: on and on). */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** Shows the frame (nothing is drawn here), playing on from it when asked. */
    public void stepToFrame(int frame, boolean andPlay) {
        animating = andPlay;
        invalidate();
    }
}
