package com.netease.cbgbase.bean;

/**
 * One entry of the dynamic tab-bar config: the tab it styles (icon_key), its default and selected
 * icons and text colours; the navigation entry carries the bar's background image.
 */
public class IconConfig {
    public String icon_key;
    public String default_icon;
    public String selected_icon;
    public String icon_text_color;
    public String selected_icon_text_color;
    public String navigation_background;
}
