/*
 * A skinnable LinearLayout that clips all of its drawing, background and children together, to a
 * rounded rectangle whose rounded corners are chosen by roundMode. init sets a 10dp radius, and
 * draw rebuilds the clip path lazily through updatePath, which caches the size and radius the path
 * was built for. Setters only change fields, so their effect appears on the next draw. setId also
 * reports id changes to DarkModeManager.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import skin.support.widget.SkinCompatLinearLayout;

import app.darkmode.DarkModeManager;

import com.netease.cbgbase.utils.DisplayUtil;

public class RoundLinearLayout extends SkinCompatLinearLayout {

    public static Thunder thunder;
    /**
     * Radius in pixels used for every rounded corner.
     */
    private int cornerRadius;
    /**
     * Size and radius the current path was built for; updatePath compares against them to skip
     * rebuilding.
     */
    private int lastWidth;
    private int lastHeight;
    private int lastCornerRadius;
    private Path path;
    private int roundMode = 1; // 圆角类型(0:不裁剪，1:全部圆角，2:左侧圆角，3:上方圆角，4:右侧圆角，5:下方圆角，11:左上圆角，12:右上圆角，13:左下圆角，14:右下圆角)

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16186)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16186);
            return;
        }
        ThunderUtil.canTrace(16186);
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // 10dp in pixels, e.g. 30 at density 3.
        setCornerRadius(DisplayUtil.dpToPx(getContext(), 10.0F));
    }

    private void updatePath() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16187)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16187);
            return;
        }
        ThunderUtil.canTrace(16187);
        // Unchanged size and radius, e.g. 300x200 with radius 30 on two draws in a row, reuse the
        // existing path.
        if (getWidth() == lastWidth && getHeight() == lastHeight && lastCornerRadius == cornerRadius) {
            return;
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
        lastCornerRadius = cornerRadius;
        // reset clears the old shape; a mode without a case, such as 7, leaves the path empty, so
        // the clip in draw hides all content.
        path.reset();
        switch (roundMode) {
            case 1: // 全部圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case 2: // 左侧圆角
                // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, so here only the two left corners are rounded.
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        cornerRadius, cornerRadius,
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius
                }, Path.Direction.CW);
                break;
            case 3: // 上方圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        0, 0,
                        0, 0
                }, Path.Direction.CW);
                break;
            case 4: // 右侧圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        0, 0
                }, Path.Direction.CW);
                break;
            case 5: // 下方圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius
                }, Path.Direction.CW);
                break;
            case 11: // 左上圆角
                // Single-corner modes round one pair, here the top-left, and keep the other three
                // corners square.
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        cornerRadius, cornerRadius,
                        0, 0,
                        0, 0,
                        0, 0
                }, Path.Direction.CW);
                break;
            case 12: // 右上圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        cornerRadius, cornerRadius,
                        0, 0,
                        0, 0
                }, Path.Direction.CW);
                break;
            case 13: // 左下圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius
                }, Path.Direction.CW);
                break;
            case 14: // 右下圆角
                path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius,
                        0, 0
                }, Path.Direction.CW);
                break;
            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, argTypes, this, thunder, false, 16188)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, argTypes, this, thunder, false, 16188);
                return;
            }
        }
        ThunderUtil.canTrace(16188);
        // Mode 0 skips both the path work and the clip.
        if (roundMode != 0) {
            // Saving before clipping lets restoreToCount drop the clip, so drawing after this view
            // is not clipped.
            int checkPoint = canvas.save();
            // The path is refreshed at draw time because getWidth and getHeight are only final
            // after layout.
            updatePath();
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(checkPoint);
        } else {
            super.draw(canvas);
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Does not invalidate; the changed radius no longer matches lastCornerRadius, so the next draw
     * rebuilds the path.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getRoundMode() {
        return roundMode;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        // -1 never equals a laid-out width, which forces updatePath to rebuild for the new mode on
        // the next draw.
        lastWidth = -1;
    }

    @Override
    public void setId(int id) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(id)}, argTypes, this, thunder, false, 16189)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(id)}, argTypes, this, thunder, false, 16189);
                return;
            }
        }
        ThunderUtil.canTrace(16189);
        // The old id is read before super.setId so DarkModeManager receives both the old and the
        // new value.
        int oldId = getId();
        super.setId(id);
        DarkModeManager.instance.traceViewIdChange(oldId, id);
    }
}
