/*
 * Rounding is done by the view outline, not by drawing: the provider reads cornerRadius whenever
 * the outline is rebuilt, so any change to the radius has to invalidate the outline to show.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/** A vertical box clipped to rounded corners of cornerRadius pixels (the time card reminder's card). */
public class RoundCornerLayout extends LinearLayout {
    /**
     * Starts at 0, so until setCornerRadius is called the outline is a plain rectangle.
     */
    private float cornerRadius;

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clip-to-outline the outline would only shape the shadow, and children would
        // still draw into the corners.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current size, so the rounding follows the layout each time the
                // outline is recomputed.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Forces the outline to be rebuilt; otherwise the new radius would show only when
        // something else recomputes the outline.
        invalidateOutline();
    }
}
