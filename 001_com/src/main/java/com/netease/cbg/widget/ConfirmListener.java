package com.netease.cbg.widget;

/** The older pages' answer to a two-button confirm: its cancel (left) or confirm (right) button. */
public interface ConfirmListener {
    void onCancel();

    void onConfirm();
}
