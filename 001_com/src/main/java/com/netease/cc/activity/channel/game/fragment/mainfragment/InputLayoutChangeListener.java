package com.netease.cc.activity.channel.game.fragment.mainfragment;

import android.view.View;

/**
 * The verify dialog's input, laid out again (the keyboard opens or closes, the text wraps to a new
 * line): keeps its caret in view.
 */
class InputLayoutChangeListener implements View.OnLayoutChangeListener {
    private final FansGroupVerifyDialogFragment dialog;

    InputLayoutChangeListener(FansGroupVerifyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != oldBottom) {
            dialog.editText.bringPointIntoView(dialog.editText.getSelectionEnd());
        }
    }
}
