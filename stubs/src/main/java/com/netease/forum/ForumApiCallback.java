package com.netease.forum;

/**
 * Stand-in for the forum SDK's host callback (the maker's forum SDK, not rebuilt): the host hands
 * the forum a login ticket when asked.
 */
public interface ForumApiCallback {
    void onRequestTicket(OnTicketGotCallback callback);

    interface OnTicketGotCallback {
        void onSuccess(String ticket);

        void onFail();
    }
}
