package com.netease.forum;

/** Stand-in for the forum SDK's request error (the maker's forum SDK, not rebuilt). */
public class ForumException extends Exception {
    public final String errorMessage;

    public ForumException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
