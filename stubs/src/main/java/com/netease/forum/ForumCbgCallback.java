package com.netease.forum;

/**
 * Stand-in for the forum SDK's item-link callback (the maker's forum SDK, not rebuilt): a tapped
 * trade-item link in a post is handed back to the host app.
 */
public interface ForumCbgCallback {
    void onCbgItemClick(String product, String serverId, String gameOrdersn);
}
