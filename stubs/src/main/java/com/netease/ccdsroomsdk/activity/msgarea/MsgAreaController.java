package com.netease.ccdsroomsdk.activity.msgarea;

import android.view.View;

/**
 * Stand-in for the live-room SDK's list-state controller (in no file): its loading, empty and error
 * views are not here, so in the empty state (3) it hides the list, otherwise it shows it; the empty
 * text has nowhere to show, and with no error view nobody asks to retry.
 */
public class MsgAreaController {
    public interface Listener {
        void onRetry();
    }

    private final View content;

    public MsgAreaController(View content) {
        this.content = content;
    }

    public void setState(int state) {
        content.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
    }

    public void setEmptyText(String text) {
    }

    public void setListener(Listener listener) {
    }
}
