/*
 * Shows a guide overlay: show() builds a dialog in the CbgDialog style, lets a touch outside close
 * it, and sets the guide_swipe layout after the dialog is shown. A tap on the layout_dialog_con
 * view also cancels it. Each call builds a new dialog and the instance keeps no reference to it,
 * so callers cannot close it themselves.
 */
package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class GuideDialog {
    public static Thunder thunder;

    private Context context;

    public GuideDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3499)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3499);
                return;
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CbgDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The layout is set after show(); layout_dialog_con must exist in guide_swipe, because the
        // next line uses it without a null check.
        dialog.setContentView(R.layout.guide_swipe);
        dialog.findViewById(R.id.layout_dialog_con).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 3498)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 3498);
                        return;
                    }
                }
                dialog.cancel();
            }
        });
    }

    public interface CbgAlertDialogClickListener {
        void onClick();
    }
}
