/*
 * Shows any View in a popup that wraps its content, has a transparent background and closes on an
 * outside touch; setContent returns the window so calls can be chained.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class ViewPopupWindow extends PopupWindow {
    public static Thunder thunder;

    public ViewPopupWindow(Context context) {
        // -2 is WRAP_CONTENT, so the popup takes the size of its content view.
        setWidth(-2);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public ViewPopupWindow setContent(View view) {
        if (thunder != null) {
            Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22440)) {
                return (ViewPopupWindow) ThunderUtil.drop(new Object[]{view}, argTypes, this, thunder, false, 22440);
            }
        }
        ThunderUtil.canTrace(22440);
        setContentView(view);
        return this;
    }
}
