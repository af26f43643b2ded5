/*
 * A PopupWindow that shows tip text either directly above an anchor (show) or directly below it
 * (showBottom). The content is inflated, filled and measured once in the constructor, and show
 * relies on the cached contentHeight to lift the window above the anchor. Both show methods first
 * hand the call to ThunderUtil when the static thunder is set and canDrop accepts it.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ScreenUtil;

public class TipShowPopupWindow extends PopupWindow {

    private TextView tvTip;
    private Context mContext;
    private int contentHeight;
    /**
     * Static and checked at the start of show and showBottom; while it is null, both run their own
     * bodies.
     */
    public static Thunder thunder;

    public TipShowPopupWindow(Context context, String tip) {
        super();
        this.mContext = context;
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_popup_sample_tip, null);
        tvTip = (TextView) contentView.findViewById(R.id.tv_sample_tip);
        // A null or empty tip keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }
        // Measured in the constructor so contentHeight is known when show runs. The screen width
        // bounds the width so that wrapped text is included in the height.
        contentView.measure(MeasureSpec.makeMeasureSpec(ScreenUtil.getWidth(mContext), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Cached for show. It is measured only here, so it reflects the text set in the
        // constructor.
        contentHeight = contentView.getMeasuredHeight();
    }

    public void show(View anchor) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, parameterTypes, this, thunder, false, 2190)) {
                ThunderUtil.dropVoid(new Object[]{anchor}, parameterTypes, this, thunder, false, 2190);
                return;
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Moves up from the default drop-down position by the popup height plus the anchor height.
        // The popup's bottom then meets the anchor's top, and the left edges stay aligned.
        showAsDropDown(anchor, 0, -contentHeight - anchor.getHeight());
    }

    public void showBottom(View anchor) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, parameterTypes, this, thunder, false, 2191)) {
                ThunderUtil.dropVoid(new Object[]{anchor}, parameterTypes, this, thunder, false, 2191);
                return;
            }
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Zero offsets put the popup right under the anchor, left edges aligned.
        super.showAsDropDown(anchor, 0, 0);
    }
}
