/*
 * A dialog that wraps a SubscribeTypePicker panel built on the layout root. The constructor sets
 * the layout, clears the root background and creates the panel. It routes the panel's external
 * clicks to onViewClicked, which dismisses the dialog. setTitle forwards its text to the panel.
 * show does not display the dialog when the panel holds exactly one type, and selects that type
 * directly instead.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BaseDialog;

import app.garralin.SubscribeTypePicker;
import subscribe.SubscribeConditions;

public class SubscribeTypeSelectDialog extends BaseDialog {
    public static Thunder thunder;
    /**
     * Created once in the constructor, and every other method delegates to it.
     */
    private final SubscribeTypePicker panel;

    public SubscribeTypeSelectDialog(Context context, ProductContext productContext) {
        super(context);
        setContentView(R.layout.dialog_subscribe_type_select);
        View findViewById = findViewById(R.id.layout_root);
        findViewById.setBackground(null);
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        this.panel = new SubscribeTypePicker((Activity) context, findViewById, productContext);
        // Any external click reported by the panel dismisses the dialog.
        this.panel.setExternalClickListener(view -> onViewClicked(view));
        this.panel.setCloseVisibility(0);
    }

    private void onViewClicked(View view) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 22397)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 22397);
                return;
            }
        }
        ThunderUtil.canTrace(22397);
        dismiss();
    }

    public void setTitle(String str) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, parameterTypes, this, thunder, false, 22395)) {
                ThunderUtil.dropVoid(new Object[]{str}, parameterTypes, this, thunder, false, 22395);
                return;
            }
        }
        ThunderUtil.canTrace(22395);
        // The text goes to the panel's setAddText rather than to the dialog window title.
        this.panel.setAddText(str);
    }

    @Override
    public void show() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22396)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 22396);
                return;
            }
        }
        ThunderUtil.canTrace(22396);
        // With a single type there is nothing to choose, so it is picked directly
        if (this.panel.getItemCount() == 1) {
            // The single type is handed to the panel as if it had been chosen, and the dialog is
            // never displayed.
            this.panel.onTypeSelected((SubscribeConditions.SubscribeItem) this.panel.getSubscribeTypes().get(0));
        } else {
            super.show();
        }
    }
}
