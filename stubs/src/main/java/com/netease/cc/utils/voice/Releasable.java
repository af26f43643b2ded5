package com.netease.cc.utils.voice;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/** Stand-in for the live-room SDK's voice-to-text input: a voice button that types what is said into the input. */
public interface Releasable {
    /** What was said, as text. */
    interface Callback {
        void onVoiceText(String text);
    }

    void setEnabled(boolean enabled);

    void attach(Fragment host, View button, EditText input, Callback callback);

    void stop();

    void release(boolean keepText);
}
