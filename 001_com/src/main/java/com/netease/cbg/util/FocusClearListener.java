/*
 * A focus listener that keeps an EditText's clear icon in step with focus, installed by
 * EquipUtil.bindClearIcon. Each focus change posts a ClearVisibilityTask to the main handler 50 ms
 * later, and that task shows or hides the icon from the focus flag and the text present when it
 * runs.
 */
package com.netease.cbg.util;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ThreadUtils;

public class FocusClearListener implements View.OnFocusChangeListener {

    final ImageView clearIcon;
    final EditText input;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (thunder != null) {
            Class[] classes = {View.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{view, new Boolean(hasFocus)}, classes, this, thunder, false, 17517)) {
                ThunderUtil.dropVoid(new Object[]{view, new Boolean(hasFocus)}, classes, this, thunder, false, 17517);
                return;
            }
        }
        ThunderUtil.canTrace(17517);

        // Posted tasks are not cancelled here, so after quick focus changes they run in posting
        // order and the last one decides the icon state.
        ThreadUtils.getMainHandler().postDelayed(new ClearVisibilityTask(this, hasFocus), 50);
    }

    FocusClearListener(ImageView clearIcon, EditText input) {
        this.clearIcon = clearIcon;
        this.input = input;
    }
    public static Thunder thunder;
}
