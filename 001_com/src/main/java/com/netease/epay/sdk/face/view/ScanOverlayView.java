/*
 * Draws a fixed scan overlay. Four translucent black rectangles cover everything outside the guide
 * rectangle, a 4-pixel green outline marks the guide, and centred white text below it asks for the
 * bank card, naming the user when a name is given.
 */
package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

/** The bank card scan's overlay: dims the screen around the guide frame, draws the frame and a hint naming the card's holder. */
public class ScanOverlayView extends View {
    private final Rect guide;
    private final int width;
    private final int height;
    private final String hint;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanOverlayView(Context context, Rect guide, int width, int height, String userName) {
        super(context);
        this.guide = guide;
        this.width = width;
        this.height = height;
        // A null or empty name gives the hint without a name.
        hint = TextUtils.isEmpty(userName) ? "请将银行卡放入框内" : "请将" + userName + "的银行卡放入框内";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The four bands tile the area outside the guide without overlapping: full width above and
        // below it, then left and right strips between guide.top and guide.bottom. With width
        // 1080, height 1920 and guide (100, 600, 980, 1160), the bands are y 0..600, y 1160..1920,
        // x 0..100 and x 980..1080.
        canvas.drawRect(0, 0, width, guide.top, paint);
        canvas.drawRect(0, guide.bottom, width, height, paint);
        canvas.drawRect(0, guide.top, guide.left, guide.bottom, paint);
        canvas.drawRect(guide.right, guide.top, width, guide.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(guide, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        // Because the alignment is CENTER, the text is centred on the guide's x centre, with its
        // baseline 80 pixels below the guide's bottom edge.
        canvas.drawText(hint, guide.centerX(), guide.bottom + 80, paint);
    }
}
