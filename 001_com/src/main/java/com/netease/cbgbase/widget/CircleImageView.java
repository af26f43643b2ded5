/*
 * Clips the image to a circle centred in the view, its diameter the shorter side; the path is
 * rebuilt on each draw so size changes take effect.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView whose image is clipped to the largest circle that fits. */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 by 100 view gives radius 50 and centre (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int state = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Balances the save so the clip does not reach drawing done after onDraw.
        canvas.restoreToCount(state);
    }
}
