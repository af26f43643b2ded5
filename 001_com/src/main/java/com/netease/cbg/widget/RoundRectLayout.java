/*
 * Clips a skinnable RelativeLayout, and everything drawn inside it, to a rectangle whose chosen
 * corners are rounded. The constructor turns on drawing and builds an even-odd Path with a default
 * radius of 20. setCornerRadius and setRoundMode only store their values. On each draw call,
 * unless roundMode is 0, the canvas is saved, updateClipPath rebuilds the path if size, radius or
 * mode changed since the last build, the canvas is clipped to it, the children are drawn and the
 * canvas is restored. draw and the two private methods first offer the call to ThunderUtil, which
 * can take it over and skip the body.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import skin.support.widget.SkinCompatRelativeLayout;

public class RoundRectLayout extends SkinCompatRelativeLayout {

    /**
     * Shared by all instances. While it is null, every hook check below is skipped and the method
     * bodies run.
     */
    public static Thunder thunder;
    /**
     * Created by initClipPath during construction and reused between draws. updateClipPath
     * rebuilds it in place rather than allocating a new path.
     */
    private Path clipPath;
    /**
     * Used as both the x and y radius of every rounded corner, in canvas units. It is 20 after
     * construction.
     */
    private int cornerRadius;

    /**
     * 0——不裁剪
     * <p>
     * 1——四角圆角
     * <p>
     * 2——左上角、左下角圆角
     * <p>
     * 3——左上角、右上角圆角
     * <p>
     * 4——右上角、右下角圆角
     * <p>
     * 5——右下角、左下角圆角
     * <p>
     * 11——左上角圆角
     * <p>
     * 12——右上角圆角
     * <p>
     * 13——左下角圆角
     * <p>
     * 14——右下角圆角
     */
    private int roundMode = 1;

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup may skip its own draw() by default, so without this the overridden draw and
        // its clipping might never run.
        setWillNotDraw(false);
        initClipPath();
    }

    /**
     * These record the inputs of the last path build. updateClipPath compares them with the
     * current values so the path is not rebuilt on every frame.
     */
    private int lastWidth;
    private int lastHeight;
    private int lastCornerRadius;
    private int lastRoundMode;

    private void updateClipPath() {
        // When thunder is set and ThunderUtil.canDrop accepts this call, ThunderUtil.dropVoid
        // handles it and the rebuild below is skipped. The other hooked methods open with the same
        // pattern.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16124)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16124);
            return;
        }
        ThunderUtil.canTrace(16124);
        // The path is rebuilt only when width, height, radius or roundMode changed. The first call always rebuilds,
        // because lastCornerRadius starts at 0 and cornerRadius at 20.
        if (getWidth() == lastWidth && getHeight() == lastHeight && lastCornerRadius == cornerRadius
                && lastRoundMode == roundMode) {
            return;
        }
        lastRoundMode = roundMode;
        lastWidth = getWidth();
        lastHeight = getHeight();
        lastCornerRadius = cornerRadius;
        // reset clears the previous shape but keeps the even-odd fill type set in initClipPath. A
        // roundMode not listed in the cases leaves the path empty after this.
        clipPath.reset();
        switch (roundMode) {
            case 1:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            // Each radii array gives x,y pairs for top-left, top-right, bottom-right and
            // bottom-left in that order. With radius 20, mode 2 passes {20,20,0,0,0,0,20,20},
            // which rounds only the two left corners.
            case 2:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius},
                        Path.Direction.CW);
                break;
            case 3:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                        Path.Direction.CW);
                break;
            case 4:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0},
                        Path.Direction.CW);
                break;
            case 5:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                        Path.Direction.CW);
                break;
            case 11:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{cornerRadius, cornerRadius,
                                0, 0,
                                0, 0,
                                0, 0},
                        Path.Direction.CW);
                break;
            case 12:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{0, 0,
                                cornerRadius, cornerRadius,
                                0, 0,
                                0, 0},
                        Path.Direction.CW);
                break;
            case 13:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{0, 0,
                                0, 0,
                                0, 0,
                                cornerRadius, cornerRadius},
                        Path.Direction.CW);
                break;
            case 14:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[]{0, 0,
                                0, 0,
                                cornerRadius, cornerRadius,
                                0, 0},
                        Path.Direction.CW);
                break;
            default:
                break;
        }
    }

    private void initClipPath() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16123)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16123);
            return;
        }
        ThunderUtil.canTrace(16123);
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        // The default radius of 20 applies until setCornerRadius is called.
        setCornerRadius(20);
    }

    @Override
    public void draw(Canvas canvas) {
        if (thunder != null) {
            Class[] paramTypes = {Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, paramTypes, this, thunder, false, 16125)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, paramTypes, this, thunder, false, 16125);
                return;
            }
        }
        ThunderUtil.canTrace(16125);
        // Mode 0 draws without clipping and never touches the path, so the cached values keep
        // those of the last build.
        if (roundMode == 0) {
            super.draw(canvas);
        } else {
            // Saving here and restoring to this count afterwards keeps the clip from affecting
            // whatever the parent draws after this view.
            int state = canvas.save();
            // The path is refreshed during draw because getWidth and getHeight hold the laid-out
            // size by then. The cache check makes repeated frames cheap.
            updateClipPath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(state);
        }
    }

    /**
     * This only stores the value. The path picks it up the next time draw runs, so the view has to
     * be redrawn before the change shows.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    /**
     * Takes one of the codes listed above. Like setCornerRadius, it has effect only at the next
     * draw.
     */
    public void setRoundMode(int mode) {
        this.roundMode = mode;
    }

}
