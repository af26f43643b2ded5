/*
 * A PopupWindow that wraps its content, has a transparent background, and is focusable and closes
 * on outside touches; content is set through a chainable call.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class ViewPopupWindow extends PopupWindow {
    public static Thunder thunder;

    public ViewPopupWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Returns this, so building and setting content can be chained in one expression.
     */
    public ViewPopupWindow setContent(View view) {
        if (thunder != null) {
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunder, false, 11972)) {
                return (ViewPopupWindow) ThunderUtil.drop(new Object[]{view}, clsArr, this, thunder, false, 11972);
            }
        }
        ThunderUtil.canTrace(11972);
        setContentView(view);
        return this;
    }
}
