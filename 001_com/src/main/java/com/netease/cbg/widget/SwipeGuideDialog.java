/*
 * Shows a guide dialog using the guide_swipe layout in the CbgDialog style. The dialog closes on a
 * tap outside it or on its layout_dialog_con view. Each showGuide call builds and shows a new
 * dialog from the stored Context.
 */
package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class SwipeGuideDialog {

    public static Thunder thunder;
    /**
     * Serves as the dialog's context for every showGuide call.
     */
    private Context context;

    public SwipeGuideDialog(Context context) {
        this.context = context;
    }

    public void showGuide() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15926)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15926);
            return;
        }
        ThunderUtil.canTrace(15926);
        final AlertDialog guideDialog = new AlertDialog.Builder(context, R.style.CbgDialog).create();
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier. The findViewById call below needs this
        // layout to be in place.
        guideDialog.setContentView(R.layout.guide_swipe);
        guideDialog.findViewById(R.id.layout_dialog_con).setOnClickListener(new View.OnClickListener() {
            // The anonymous listener has its own static hook field, separate from the outer
            // class's field.
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 16148)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 16148);
                        return;
                    }
                }
                ThunderUtil.canTrace(16148);
                // cancel() closes the dialog the same way a tap outside it does.
                guideDialog.cancel();
            }
        });
    }
}
