/*
 * SVGA animation view that starts animating again each time it is attached to a window, provided a
 * drawable is already set; detaching only runs the base behaviour.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * SVGAImageView that restarts its animation when attached to a window again.
 */
public class FixSVGAImageView extends SVGAImageView {
    // Patch hook; when set, it may replace the method bodies below
    public static Thunder thunder;

    public FixSVGAImageView(Context context) {
        super(context);
    }

    public FixSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false,25082)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,false,25082);
            return;
        }
        ThunderUtil.canTrace(25082);
        // super runs first so the base attach work is done before startAnimation is called.
        super.onAttachedToWindow();
        // When getDrawable() returns null, startAnimation is skipped and the view stays still
        // after attach.
        if (getDrawable() != null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false,25083)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,false,25083);
            return;
        }
        ThunderUtil.canTrace(25083);
        // Only the base detach runs here; this class adds no stop or cleanup of its own.
        super.onDetachedFromWindow();
    }
}
