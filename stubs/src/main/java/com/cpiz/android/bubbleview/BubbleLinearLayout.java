/*
 * Draws only a bubble with its arrow on the bottom edge, with fixed 6/10/4 dp arrow and corner
 * sizes and a white fill, ignoring the attributes; BubbleView instead reads arrow direction, sizes
 * and corner radius from XML attributes and can point its arrow on any side.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for BubbleView's BubbleLinearLayout (com.cpiz.android:bubbleview, not on Maven Central):
 * a LinearLayout drawn on a filled rounded bubble with an arrow at its bottom edge, placed by the
 * arrow policy and delta. The arrow's height is kept free below the children.
 */
public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mArrowHeight;
    private final float mArrowWidth;
    private final float mCornerRadius;
    private ArrowPosPolicy mArrowPosPolicy = ArrowPosPolicy.TargetCenter;
    private float mArrowPosDelta;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mArrowHeight = 6 * density;
        mArrowWidth = 10 * density;
        mCornerRadius = 4 * density;
        mPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) mArrowHeight);
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        mArrowPosPolicy = policy;
        invalidate();
    }

    @Override
    public void setArrowPosDelta(float delta) {
        mArrowPosDelta = delta;
        invalidate();
    }

    @Override
    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    private float arrowCenterX() {
        float w = getWidth();
        float x;
        switch (mArrowPosPolicy) {
            case SelfBegin:
                x = mArrowPosDelta;
                break;
            case SelfEnd:
                x = w - mArrowPosDelta;
                break;
            // TargetCenter and SelfCenter both put the arrow at the bubble's centre here, because
            // there is no target view, whereas BubbleView aims TargetCenter at the view set with
            // setArrowTo.
            default:
                x = w / 2f;
        }
        float min = mCornerRadius + mArrowWidth / 2f;
        return Math.max(min, Math.min(w - min, x));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - mArrowHeight;
        mRect.set(0, 0, getWidth(), bottom);
        mPath.reset();
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        float x = arrowCenterX();
        mPath.moveTo(x - mArrowWidth / 2f, bottom);
        mPath.lineTo(x, getHeight());
        mPath.lineTo(x + mArrowWidth / 2f, bottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
