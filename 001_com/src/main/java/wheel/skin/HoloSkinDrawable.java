/*
 * Draws the holo wheel skin: a background, white when the style color is -1, and, unless
 * lineHeight is zero, two 3-pixel lines marking the top and bottom of the center row.
 */
package wheel.skin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wx.wheelview.widget.WheelView;

import wheel.WheelColors;

public class HoloSkinDrawable extends BaseSkinDrawable {

    private Paint backgroundPaint3;
    private Paint linePaint;

    private int itemHeight;
    private int lineHeight;

    public HoloSkinDrawable(int width, int height, WheelView.WheelViewStyle config, int itemHeight, int lineHeight) {
        super(width, height, config);
        this.itemHeight = itemHeight;
        this.lineHeight = lineHeight;
        initPaint();
    }

    /**
     * Runs after the base class's private initPaint, once itemHeight and lineHeight have been
     * assigned.
     */
    private void initPaint() {
        backgroundPaint3 = new Paint();
        backgroundPaint3.setColor(config.backgroundColor == -1 ? Color.WHITE : config.backgroundColor);
        linePaint = new Paint();
        linePaint.setStrokeWidth(3);
        linePaint.setColor(config.holoBorderColor == -1 ? WheelColors.HOLO_BORDER_COLOR : config.holoBorderColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, backgroundPaint3);
        if (lineHeight != 0) {
            // Example: itemHeight 7 and lineHeight 30 put the lines at y = 90 and y = 120, because
            // 7 / 2 is 3 in integer math.
            canvas.drawLine(0, lineHeight * (itemHeight / 2), width, lineHeight * (itemHeight / 2), linePaint);
            canvas.drawLine(0, lineHeight * (itemHeight / 2 + 1), width, lineHeight * (itemHeight / 2 + 1), linePaint);
        }
    }
}
