/*
 * Wraps the audio hall dialog's dismiss in a Runnable, so the close can be posted to run later.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

/** Closes the audio hall's chat input. */
class DismissRunnable implements Runnable {
    private final AudioHallMessageDialogFragment fragment;

    DismissRunnable(AudioHallMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
    }
}
