package com.netease.forum.data;

/** A reply listed under a thread ({@link ThreadItem#reply}); nothing reads its fields. */
public class ReplyItem {
}
