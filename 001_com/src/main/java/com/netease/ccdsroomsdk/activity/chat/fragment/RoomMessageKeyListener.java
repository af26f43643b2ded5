/*
 * Handles Back in the room chat dialog: an open panel 1 is hidden first, and Back dismisses the
 * dialog only when no such panel is showing.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes an open panel first, then the chat dialog. */
class RoomMessageKeyListener implements DialogInterface.OnKeyListener {
    private final RoomMessageDialogFragment fragment;

    RoomMessageKeyListener(RoomMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The step runs only on the up event, and both down and up return true, so one press does
        // one step. After a panel is hidden, a second press is needed to close the dialog.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.softKeyboardPanel != null && fragment.softKeyboardPanel.isPanelShowing(1)) {
                fragment.softKeyboardPanel.hidePanel();
            } else {
                fragment.dismiss();
            }
        }
        return true;
    }
}
