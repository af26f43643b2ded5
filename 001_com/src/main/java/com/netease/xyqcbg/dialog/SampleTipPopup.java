/*
 * Builds a small tip popup around one text view and measures it once in the constructor, so
 * callers can read contentWidth and contentHeight to position it before it is shown. The popup
 * wraps its content, takes focus and has a transparent background. The two style methods swap the
 * text view's background drawable and padding for a left or right variant.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.widget.SafePopupWindow;

/**
 * 样例简单的提示弹框
 */
public class SampleTipPopup extends SafePopupWindow {
    public static Thunder thunder;

    private TextView tipView;
    private Context context;

    /**
     * Pixel size measured in the constructor. The style methods do not re-measure, so these values
     * reflect the layout's own padding and background.
     */
    public int contentWidth;
    public int contentHeight;

    public SampleTipPopup(Context context, CharSequence content) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_sample_tip, null);
        tipView = contentView.findViewById(R.id.tv_sample_tip);
        // Empty or null content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            tipView.setText(content);
        }
        // Width is capped at a large 10000 px and height at the screen height, both AT_MOST, so
        // the view reports its natural wrap size.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST)
        );

        setContentView(contentView);
        setFocusable(true);
        // A ColorDrawable(0) is fully transparent, so only the tip's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));

        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    public void applyLeftArrowStyle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22500)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22500);
            return;
        }
        ThunderUtil.canTrace(22500);
        tipView.setBackgroundResource(R.drawable.icon_pop_window_sample_bg);
        // Padding is 15 dp on every side except the right, which gets 10 dp.
        tipView.setPadding(DisplayUtil.dpToPx(context, 15f), DisplayUtil.dpToPx(context, 15f),
                DisplayUtil.dpToPx(context, 10f), DisplayUtil.dpToPx(context, 15f));
    }

    public void applyRightArrowStyle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22499)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22499);
            return;
        }
        ThunderUtil.canTrace(22499);
        tipView.setBackgroundResource(R.drawable.icon_pop_window_sample_right_bg);
        // Unlike the left style, all four sides get 15 dp.
        tipView.setPadding(DisplayUtil.dpToPx(context, 15f), DisplayUtil.dpToPx(context, 15f),
                DisplayUtil.dpToPx(context, 15f), DisplayUtil.dpToPx(context, 15f));
    }
}
