package com.netease.cbg.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An equip as a message row carries it (the "value" of a message detail's equip component).
 */
public class MessageEquip extends Equip {

    public static MessageEquip parse(JSONObject json) throws JSONException {
        return parse(json, MessageEquip.class);
    }
}
