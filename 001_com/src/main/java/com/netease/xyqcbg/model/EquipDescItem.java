package com.netease.xyqcbg.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One tab of the multi-equip description screen: its title, the page file that renders it, and
 * the data (or plain description) handed to that page.
 */
public class EquipDescItem {
    public String title;
    public String tabKey;
    public String file;
    public JsonObject data;
    public JsonElement desc;
}
