/*
 * Shows a full-screen, bottom-anchored tip dialog that the user can close only with its confirm
 * button, since back presses and outside touches are disabled. The top padding of the tip content
 * can be set at any time. Before the dialog is created the value is only stored in paddingTop, and
 * onCreate applies it once the content layout exists.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class DispatchInfo extends Dialog {

    public static Thunder patchThunder;
    private LinearLayout contentLayout;
    /**
     * Last requested top padding in pixels. A value of 0 means the layout keeps its own top
     * padding when onCreate runs.
     */
    private int paddingTop;

    public DispatchInfo(Activity context) {
        super(context, R.style.FullScreenTipTransparentDialog);
    }

    /**
     * Changes only the top edge and keeps the left, right and bottom padding. Example: called with
     * 48 before show, contentLayout is still null, so 48 is only stored. onCreate later finds the
     * layout, sees that 48 > 0 and calls this method again to apply it.
     */
    public void setContentTopPadding(int paddingTop) {
        if (patchThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(paddingTop)}, cs, this, patchThunder, false, 22392)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(paddingTop)}, cs, this, patchThunder, false, 22392);
                return;
            }
        }
        ThunderUtil.canTrace(22392);
        this.paddingTop = paddingTop;
        if (contentLayout != null) {
            contentLayout.setPadding(contentLayout.getPaddingLeft(), paddingTop, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 22391)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 22391);
                return;
            }
        }
        ThunderUtil.canTrace(22391);

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor view padding, together with MATCH_PARENT width and height, lets the
        // layout fill the screen with no window padding around it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.FullScreenTipsDialogStyle);

        setContentView(R.layout.dialog_my_subscribe_more__item_tip);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentLayout = (LinearLayout) findViewById(R.id.layout_tips_content);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(View v) {
                if (patchThunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, patchThunder, false, 22509)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, patchThunder, false, 22509);
                        return;
                    }
                }
                ThunderUtil.canTrace(22509);

                dismiss();
            }
        });

        // Reapplies a padding stored before creation. A stored value of 0 or less is not
        // reapplied, so the layout keeps its own top padding.
        if (paddingTop > 0) {
            setContentTopPadding(paddingTop);
        }
    }
}
