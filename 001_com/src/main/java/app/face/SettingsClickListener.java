package app.face;

import android.app.Activity;
import android.view.View;

import ui.dialog.CommonDialog;

/** The permission dialog's settings button: closes the dialog and opens the app's permissions. */
class SettingsClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final Activity activity;
    final View.OnClickListener applyListener;

    SettingsClickListener(CommonDialog dialog, Activity activity, View.OnClickListener applyListener) {
        this.dialog = dialog;
        this.activity = activity;
        this.applyListener = applyListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PermissionUtils.openAppSettings(activity);
        if (applyListener != null) {
            applyListener.onClick(v);
        }
    }
}
