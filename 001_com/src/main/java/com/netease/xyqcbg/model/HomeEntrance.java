/*
 * Plain holder of string fields for one home-page entrance, with a primary and a second icon, name
 * and action.
 */
package com.netease.xyqcbg.model;

public class HomeEntrance {
    public String icon;
    public String name;
    public String action;
    public String log_tid;
    public String tags;
    public String second_action;
    public String second_icon;
    public String second_name;
    public String flag;
}
