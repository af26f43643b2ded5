package com.netease.forum.data;

import java.util.List;

/** Stand-in for the forum SDK's forum config (the maker's forum SDK, not rebuilt). */
public class ForumConfig {
    public String base_domain;
    public List<String> domain_aliases;
    public String name;
    public int type;
    public PostThread post_thread;

    public static class PostThread {
        public int fid;
    }
}
