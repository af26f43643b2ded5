package com.netease.cc.activity.channel.game.fragment.mainfragment;

import com.netease.cc.util.KeyboardUtil;

/** After the verify dialog is gone: detaches its input from the soft keyboard (hides it). */
class DetachRunnable implements Runnable {
    private final FansGroupVerifyDialogFragment dialog;

    DetachRunnable(FansGroupVerifyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        KeyboardUtil.hideSoftInput(dialog.editText);
    }
}
