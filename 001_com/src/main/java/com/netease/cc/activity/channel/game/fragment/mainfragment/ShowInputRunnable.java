/*
 * Meant to run later, by which time the dialog may have been dismissed. So isAdded is checked
 * before the InputMethodManager is asked to show the keyboard for the input.
 */
package com.netease.cc.activity.channel.game.fragment.mainfragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens the soft keyboard on the verify dialog's input, while the dialog is still shown. */
class ShowInputRunnable implements Runnable {
    private final FansGroupVerifyDialogFragment dialog;
    private final EditText editText;

    ShowInputRunnable(FansGroupVerifyDialogFragment dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void run() {
        if (dialog.isAdded()) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not one the user made directly.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
