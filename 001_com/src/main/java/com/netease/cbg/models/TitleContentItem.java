package com.netease.cbg.models;

/**
 * A titled paragraph read from the config (JSON keys title and content).
 */
public class TitleContentItem {
    public String title;
    public String content;
}
