package com.netease.ccdsroomsdk.activity.chat.fragment;

import com.netease.ccdsroomsdk.room.chat.SoftKeyboardPanel;

/** The emotion button shows as selected while the emotion panel (panel 1) is open. */
class RoomMessagePanelListener implements SoftKeyboardPanel.OnPanelChangeListener {
    private final RoomMessageDialogFragment fragment;

    RoomMessagePanelListener(RoomMessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelChange(int panelId, boolean showing) {
        if (panelId == 1 && fragment.emotionButton != null) {
            fragment.emotionButton.setSelected(showing);
        }
    }
}
