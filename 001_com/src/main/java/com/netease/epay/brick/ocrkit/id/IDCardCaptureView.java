/*
 * An image view whose height follows from its width: it takes the size from the width spec and
 * ignores the height spec entirely.
 */
package com.netease.epay.brick.ocrkit.id;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IDCardCaptureView extends ImageView {
    public IDCardCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDCardCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 gives 1080 / 1.5898618 ≈ 679.3, which rounds to a height of
        // 679.
        int height = Math.round(width / 1.5898618f);
        setMeasuredDimension(width, height);
    }
}
