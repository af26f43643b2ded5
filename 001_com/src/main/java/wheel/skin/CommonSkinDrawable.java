/*
 * Draws the common wheel skin: a background and, when lineHeight is non-zero, a highlighted band
 * around the center row with divider lines, fading shadows at the top and bottom edges, and
 * vertical borders on both sides.
 */
package wheel.skin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.wx.wheelview.widget.WheelView;

import wheel.WheelColors;

public class CommonSkinDrawable extends BaseSkinDrawable {

    private Paint backgroundPaint2;
    private Paint highlightPaint;
    private Paint dividerPaint;
    private Paint borderPaint;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * The colors start opaque dark and fade to transparent, so each shadow is darkest at its outer
     * edge.
     */
    private static final int[] GRADIENT_COLORS = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private int itemHeight;
    private int lineHeight;

    public CommonSkinDrawable(int width, int height, WheelView.WheelViewStyle config, int itemHeight, int lineHeight) {
        super(width, height, config);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        this.itemHeight = itemHeight;
        this.lineHeight = lineHeight;
        initPaint();
    }

    /**
     * Runs after the base class's own private initPaint. This background falls back to
     * WheelColors.COMMON_BACKGROUND_COLOR rather than white when the style color is -1.
     */
    private void initPaint() {
        backgroundPaint2 = new Paint();
        backgroundPaint2.setColor(config.backgroundColor == -1 ? WheelColors.COMMON_BACKGROUND_COLOR : config.backgroundColor);
        highlightPaint = new Paint();
        highlightPaint.setColor(WheelColors.COMMON_HIGHLIGHT_COLOR);
        dividerPaint = new Paint();
        dividerPaint.setColor(WheelColors.COMMON_DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(2);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(WheelColors.COMMON_BORDER_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, backgroundPaint2);
        if (lineHeight != 0) {
            // The band covers row itemHeight / 2 using integer division. Example: itemHeight 5 and
            // lineHeight 40 give a band from y = 80 to y = 120.
            canvas.drawRect(0, lineHeight * (itemHeight / 2), width, lineHeight * (itemHeight / 2 + 1), highlightPaint);
            canvas.drawLine(0, lineHeight * (itemHeight / 2), (float) width, lineHeight * (itemHeight / 2), dividerPaint);
            canvas.drawLine(0, lineHeight * (itemHeight / 2 + 1), width, lineHeight * (itemHeight / 2 + 1), dividerPaint);
            topShadow.setBounds(0, 0, width, lineHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, height - lineHeight, width, height);
            bottomShadow.draw(canvas);
            // The borders lie on x = 0 and x = width, so each 6-pixel stroke is centered on the
            // edge.
            canvas.drawLine(0, 0, 0, height, borderPaint);
            canvas.drawLine(width, 0, width, height, borderPaint);
        }
    }
}
