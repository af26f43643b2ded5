package com.netease.forum;

import java.util.List;

/**
 * Stand-in for the forum SDK's session (the maker's forum SDK, not rebuilt): who uses the forum,
 * which game and forum the opened screen shows, and the forum config once fetched.
 */
public class ForumSession {
    private String name;
    private String cbgId;
    private String gameId;
    private int fid;
    private boolean configured;
    private String baseDomain;
    private List<String> domainAliases;
    private String forumName;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setCbgId(String cbgId) {
        this.cbgId = cbgId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /** Clears what one screen opening chose; the user and the fetched config stay. */
    public void reset() {
        gameId = null;
        fid = 0;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void applyConfig(String baseDomain, List<String> domainAliases, String forumName, int type) {
        this.baseDomain = baseDomain;
        this.domainAliases = domainAliases;
        this.forumName = forumName;
        this.type = type;
        configured = true;
    }
}
