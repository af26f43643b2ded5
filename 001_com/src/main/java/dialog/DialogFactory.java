package dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The login pages' loading dialog: a spinner with an optional message. */
public class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog createLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createDialog(Context context) {
        return createLoadingDialog(context);
    }

    /** Does nothing for a dialog this factory did not make. */
    public static void setMessage(Dialog dialog, CharSequence message) {
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }
}
