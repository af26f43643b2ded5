package com.netease.cc.utils.voice;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/** Stand-in for the live-room SDK's voice-to-text helper: its speech engine is not here, so the button records nothing. */
public class VoiceChatHelper implements Releasable {
    private View button;

    @Override
    public void setEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void attach(Fragment host, View button, EditText input, Callback callback) {
        this.button = button;
    }

    @Override
    public void stop() {
    }

    @Override
    public void release(boolean keepText) {
        button = null;
    }
}
