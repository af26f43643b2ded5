/*
 * A process-wide singleton that holds at most one state listener and one button listener, each
 * replaced rather than added to by its setter. The package-private notify methods are the only way
 * in: SafeDialog's show and dismiss call notifyShow and notifyDismiss after the platform call
 * returns, and each notify forwards to whichever listener is set or does nothing when it is null.
 */
package com.netease.cbgbase.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Tells one app-wide listener when the app's dialogs show and dismiss, and another when their
 * positive or negative button is pressed (with the button's text), so the tracker can log them.
 */
public class DialogManager {

    public interface DialogStateListener {
        void onShow(Dialog dialog);

        void onDismiss(Dialog dialog);
    }

    public interface OnDialogButtonListener {
        void onPositive(DialogInterface dialog, int which, CharSequence tag);

        void onNegative(DialogInterface dialog, int which, CharSequence tag);
    }

    private static final DialogManager INSTANCE = new DialogManager();

    private DialogStateListener stateListener;
    private OnDialogButtonListener buttonListener;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void setStateListener(DialogStateListener listener) {
        stateListener = listener;
    }

    public void setButtonListener(OnDialogButtonListener listener) {
        buttonListener = listener;
    }

    void notifyShow(Dialog dialog) {
        if (stateListener != null) {
            stateListener.onShow(dialog);
        }
    }

    void notifyDismiss(Dialog dialog) {
        if (stateListener != null) {
            stateListener.onDismiss(dialog);
        }
    }

    void notifyButton(DialogInterface dialog, int which, CharSequence text) {
        if (buttonListener == null) {
            return;
        }
        // A null button text reaches the listener as an empty tag, so onPositive and onNegative
        // never receive null.
        CharSequence tag = text == null ? "" : text;
        // Any button other than BUTTON_POSITIVE, the neutral one included, is reported through
        // onNegative.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            buttonListener.onPositive(dialog, which, tag);
        } else {
            buttonListener.onNegative(dialog, which, tag);
        }
    }
}
