/*
 * Saves the nickname on any editor action of the input, whatever its action id or key event.
 */
package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key saves the nickname. */
class EditorActionListener implements TextView.OnEditorActionListener {
    private final NicknameEditDialogFragment fragment;

    EditorActionListener(NicknameEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        fragment.save();
        // True marks the action as consumed, so the text view skips its own default handling of
        // it.
        return true;
    }
}
