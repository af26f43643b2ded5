package app.face;

import android.app.Activity;
import android.view.View;

import ui.dialog.CommonDialog;

/**
 * The permission dialog's cancel button: closes the dialog, tells the caller's listener, and
 * closes the page when the dialog is not to be merely dismissed.
 */
class CancelClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final View.OnClickListener cancelListener;
    final boolean dismissOnCancel;
    final Activity activity;

    CancelClickListener(CommonDialog dialog, View.OnClickListener cancelListener, boolean dismissOnCancel,
                        Activity activity) {
        this.dialog = dialog;
        this.cancelListener = cancelListener;
        this.dismissOnCancel = dismissOnCancel;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }
        if (!dismissOnCancel && activity != null) {
            activity.finish();
        }
    }
}
