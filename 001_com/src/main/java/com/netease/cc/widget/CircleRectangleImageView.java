/*
 * Rounds an image view's corners by clipping it to its view outline rather than redrawing the
 * bitmap.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** A picture clipped to a rectangle with rounded corners. */
public class CircleRectangleImageView extends AppCompatImageView {
    public CircleRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels: on a density of 3 this is 24 px.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline follows the view's current size each time it is computed, so the
                // corners stay right after a resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
