/*
 * Shows the audio hall input's delete button only while the field has text; the other two watcher
 * callbacks do nothing.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The input's delete button shows while the input holds text. */
class InputTextWatcher implements TextWatcher {
    private final AudioHallMessageDialogFragment fragment;

    InputTextWatcher(AudioHallMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the button gives up its space once the field is empty,
        // for example after the clear button or after deleting the last character.
        fragment.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
