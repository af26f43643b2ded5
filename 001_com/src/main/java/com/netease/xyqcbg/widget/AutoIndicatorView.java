/*
 * Draws a single rounded bar, such as a tab underline, on top of a skinnable linear layout.
 * Callers set its size with setLineWidth and setLineStroke, then move it with updateView or snap
 * it to the right edge with updateEndView; each move triggers a redraw, and onDraw builds the
 * bar's rectangle from the stored position and size. Its colour comes either from a colour
 * resource, which is resolved for dark mode and resolved again on every skin change, or from a
 * colour string parsed once.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import skin.support.widget.SkinCompatLinearLayout;

import app.darkmode.DarkModeManager;
import app.util2.ColorParser;

public class AutoIndicatorView extends SkinCompatLinearLayout {

    /**
     * When non-null, every method here except the plain getters and setters first asks
     * ThunderUtil.canDrop whether to hand the call over; if it says yes, ThunderUtil.dropVoid
     * takes the call and the method returns without running its own body.
     */
    public static Thunder thunder;

    private Paint mLinePaint;
    private RectF mLineRectF;

    private float mLineLeftX;
    private float mLineTopY;
    private float mLineStroke;
    private float mLineWidth;
    /**
     * Nonzero only while the colour was last set from a resource; applySkin uses it to resolve
     * that resource again, and the string setter clears it so a skin change cannot overwrite a
     * parsed colour.
     */
    private int mLineColorResId;

    public AutoIndicatorView(Context context) {
        super(context);
        initView();
    }

    public AutoIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25086)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder,  false, 25086);
                return;
            }
        }
        ThunderUtil.canTrace(25086);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        // Default bar colour, resolved through the dark-mode manager so it matches the current
        // theme.
        mLinePaint.setColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimaryNew1));
        mLineRectF = new RectF();
    }

    @Override
    public void applySkin() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25090)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder,  false, 25090);
                return;
            }
        }
        ThunderUtil.canTrace(25090);
        super.applySkin();
        // The adaptive colour for the same resource can differ after a theme or skin switch, so it
        // is resolved again rather than reusing the old paint colour.
        if (mLineColorResId != 0) {
            setLineColor(mLineColorResId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, clsArray, this, thunder, false, 25089)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, clsArray, this, thunder,  false, 25089);
                return;
            }
        }
        ThunderUtil.canTrace(25089);
        // The bar is painted after the layout's own drawing, so it sits on top of it.
        super.onDraw(canvas);
        // Example: left 20, top 40, width 30 and stroke 4 give a rectangle from (20, 40) to (50,
        // 44), drawn with a corner radius of 8 px on both axes.
        mLineRectF.left = mLineLeftX;
        mLineRectF.top = mLineTopY;
        mLineRectF.right = mLineLeftX + mLineWidth;
        mLineRectF.bottom = mLineTopY + mLineStroke;
        canvas.drawRoundRect(mLineRectF, 8, 8, mLinePaint);
    }

    public void setLineColor(@ColorRes int colorResId) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(colorResId)}, clsArray, this, thunder, false, 25087)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(colorResId)}, clsArray, this, thunder,  false, 25087);
                return;
            }
        }
        ThunderUtil.canTrace(25087);
        mLineColorResId = colorResId;
        mLinePaint.setColor(DarkModeManager.INSTANCE.getAdaptiveColor(colorResId));
        invalidate();
    }

    public void setLineColor(String colorVal) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{colorVal}, clsArray, this, thunder, false, 25088)) {
                ThunderUtil.dropVoid(new Object[]{colorVal}, clsArray, this, thunder,  false, 25088);
                return;
            }
        }
        ThunderUtil.canTrace(25088);
        // Clearing the resource id stops applySkin from replacing this parsed colour with a
        // resource colour.
        this.mLineColorResId = 0;
        mLinePaint.setColor(ColorParser.INSTANCE.parseColor(colorVal));
        invalidate();
    }

    public void updateEndView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25085)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder,  false, 25085);
                return;
            }
        }
        ThunderUtil.canTrace(25085);
        // Right-aligns the bar, e.g. a view 300 wide with a 40-wide bar puts its left edge at 260;
        // getWidth is 0 before layout, so the call only lines up once the view has been measured.
        mLineLeftX = getWidth() - mLineWidth;
        invalidate();
    }

    public void updateView(float leftX, float topY) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Float.TYPE, Float.TYPE};
            if (ThunderUtil.canDrop(new Object[]{leftX, topY}, clsArray, this, thunder, false, 25084)) {
                ThunderUtil.dropVoid(new Object[]{leftX, topY}, clsArray, this, thunder,  false, 25084);
                return;
            }
        }
        ThunderUtil.canTrace(25084);
        // No clamping is applied: the bar can be placed partly or fully outside the view.
        this.mLineLeftX = leftX;
        this.mLineTopY = topY;
        invalidate();
    }

    public float getLineStroke() {
        return mLineStroke;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Neither size setter invalidates, so a new stroke or width shows only on the next draw, such
     * as the one triggered by updateView or updateEndView.
     */
    public void setLineStroke(float lineStroke) {
        this.mLineStroke = lineStroke;
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
    }
}
