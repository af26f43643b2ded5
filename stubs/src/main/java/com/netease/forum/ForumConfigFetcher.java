package com.netease.forum;

import com.netease.forum.data.ForumConfig;

/**
 * Stand-in for the forum SDK's config request (the maker's forum SDK and its forum server are not
 * rebuilt): with no forum server every fetch fails, so ForumApi shows the error dialog and opens no
 * forum screen.
 */
public class ForumConfigFetcher {
    public static ForumConfig fetchForumConfig(String gameId) throws ForumException {
        throw new ForumException("论坛暂不可用");
    }
}
