/*
 * Holds the icon keys and text colours for one main-home tab in its default and selected states.
 */
package com.netease.xyqcbg.model;

import s9.BaseModel;

public class MainhomeTabInfo extends BaseModel {
    public String default_icon;
    public String icon_key;
    public String icon_text_color;
    public String selected_icon;
    public String selected_icon_text_color;
}
