/*
 * Fallback wheel background that fills a fixed width-by-height rectangle with the style's
 * background color, or with white when that color is -1. Subclasses override draw with their own
 * decorations.
 */
package wheel.skin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.wx.wheelview.widget.WheelView;

public class BaseSkinDrawable extends Drawable {

    protected WheelView.WheelViewStyle config;

    protected int width;
    protected int height;

    private Paint backgroundPaint;

    public BaseSkinDrawable(int width, int height, WheelView.WheelViewStyle config) {
        this.width = width;
        this.height = height;
        this.config = config;
        initPaint();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(config.backgroundColor == -1 ? Color.WHITE : config.backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
    }

    /**
     * Alpha and color filters are ignored, and getOpacity reports PixelFormat.UNKNOWN, so drawing
     * always uses the paints' own colors.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
