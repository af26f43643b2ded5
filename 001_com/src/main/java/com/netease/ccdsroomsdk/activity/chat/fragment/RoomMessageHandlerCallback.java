package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * The chat dialog's messages: 1 (just opened) puts the cursor in the input and brings up the
 * keyboard; 2 (the keyboard went down with no panel open) closes the dialog; 3 lays the panels
 * out once the window has its size.
 */
class RoomMessageHandlerCallback implements Handler.Callback {
    private final RoomMessageDialogFragment fragment;

    RoomMessageHandlerCallback(RoomMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.inputEditText != null && fragment.getActivity() != null) {
                    fragment.inputEditText.requestFocus();
                    InputMethodManager ime = (InputMethodManager) fragment.getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.showSoftInput(fragment.inputEditText, 0);
                }
                return true;
            case 2:
                fragment.dismissAllowingStateLoss();
                return true;
            case 3:
                fragment.showPanelDelayed();
                return true;
            default:
                return false;
        }
    }
}
