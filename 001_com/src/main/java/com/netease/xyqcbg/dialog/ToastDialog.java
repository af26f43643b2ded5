/*
 * Shows a message in a dialog styled by ToastDialogTheme that closes when its main layout is
 * tapped. setMessage stores the text and writes it to the view only after onCreate has found that
 * view. onCreate then shows whatever was stored, so the message can be set before or after the
 * dialog is created.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.BaseDialog;

import app.darkmode.DarkModeManager;

public class ToastDialog extends BaseDialog {
    public static Thunder thunder;

    private TextView messageView;
    private String message;
    /**
     * Set in onCreate right after messageView is found; before that, setMessage only records the
     * text.
     */
    private boolean contentReady;

    public ToastDialog(Context context) {
        super(context, R.style.ToastDialogTheme);
    }

    public ToastDialog setMessage(String message) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{message}, cs, this, thunder, false, 22518)) {
                return (ToastDialog) ThunderUtil.drop(new Object[]{message}, cs, this, thunder, false, 22518);
            }
        }
        ThunderUtil.canTrace(22518);
        this.message = message;
        if (contentReady) {
            messageView.setText(message);
        }
        // Returns this so calls can be chained, as in new ToastDialog(context).setMessage(text).
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 22517)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 22517);
                return;
            }
        }
        ThunderUtil.canTrace(22517);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);

        messageView = findViewById(R.id.tv_tips);
        contentReady = true;
        // A message that was never set is null, which a TextView shows as empty text.
        messageView.setText(message);

        // Any tap on the main layout dismisses the dialog.
        findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22556)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22556);
                        return;
                    }
                }
                ThunderUtil.canTrace(22556);
                dismiss();
            }
        });
        // Runs after the layout and listener are in place, so the DarkModeManager theme is applied
        // to the inflated views.
        DarkModeManager.INSTANCE.updateViewTheme(findViewById(R.id.layout_main));
    }
}
