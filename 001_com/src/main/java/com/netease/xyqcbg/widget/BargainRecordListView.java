/*
 * Shows a list that paints a thin vertical line, 10 dp from its left edge and running its full
 * height, behind its rows. The line is drawn before the list's own content, so rows and dividers
 * cover it wherever they are opaque.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;

public class BargainRecordListView extends ListView {

    public static Thunder thunder;

    private Paint mLinePaint;

    public BargainRecordListView(Context context) {
        super(context);
        mLinePaint = new Paint();
        // Anti-aliasing and the grey text colour are applied only outside the layout editor; in
        // the editor preview the paint keeps its default settings.
        if (!isInEditMode()) {
            mLinePaint.setAntiAlias(true);
            mLinePaint.setColor(ResourceUtils.getColor(R.color.textGrayColor));
        }
    }

    public BargainRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint = new Paint();
        if (!isInEditMode()) {
            mLinePaint.setAntiAlias(true);
            mLinePaint.setColor(ResourceUtils.getColor(R.color.textGrayColor));
        }
    }

    public BargainRecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint = new Paint();
        if (!isInEditMode()) {
            mLinePaint.setAntiAlias(true);
            mLinePaint.setColor(ResourceUtils.getColor(R.color.textGrayColor));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, clsArray, this, thunder, false, 24965)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, clsArray, this, thunder,  false, 24965);
                return;
            }
        }
        ThunderUtil.canTrace(24965);
        // The 10 dp offset is converted to pixels on every draw; drawing the line before
        // super.onDraw lets the list content paint over it.
        float left = DisplayUtil.dp2px(getContext(), 10.0f);
        canvas.drawLine(left, 0.0f, left, (float) getHeight(), this.mLinePaint);
        super.onDraw(canvas);
    }
}
