/*
 * Appends each recognised voice text to the audio hall dialog's input field, then copies the whole
 * field into the chat controller's draft so the two stay in step.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import com.netease.cc.roomplugin.core.chat.controller.RoomChatController;
import com.netease.cc.utils.voice.Releasable;

/** What was said goes into the audio hall's chat input, and into the chat's draft. */
class AudioHallVoiceChatCallback implements Releasable.Callback {
    private final AudioHallMessageDialogFragment fragment;
    private final RoomChatController chatController;

    AudioHallVoiceChatCallback(AudioHallMessageDialogFragment fragment, RoomChatController chatController) {
        this.fragment = fragment;
        this.chatController = chatController;
    }

    @Override
    public void onVoiceText(String text) {
        fragment.input.append(text);
        if (chatController != null) {
            // The full input text is stored, not just the new piece, so the draft is replaced each
            // time. A null controller leaves only the field updated.
            chatController.setDraft(fragment.input.getText().toString());
        }
    }
}
