/*
 * Dialog that only displays a caller-supplied view as its whole content. It uses
 * PureViewDialogTheme unless a theme is passed in.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.SafeDialog;

/**
 * 只加载自定义布局的对话框
 */

public class PureViewDialog extends SafeDialog {
    public static Thunder thunder;

    /**
     * The default theme is PureViewDialogTheme. The other constructor takes any theme id.
     */
    public PureViewDialog(Context context) {
        super(context, R.style.PureViewDialogTheme);
    }

    public PureViewDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Replaces the whole content with the given view. Calling it again swaps the content.
     */
    public void setCustomView(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22597)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22597);
                return;
            }
        }
        ThunderUtil.canTrace(22597);
        setContentView(view);
    }
}
