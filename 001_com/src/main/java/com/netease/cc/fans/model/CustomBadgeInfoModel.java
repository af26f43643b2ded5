/*
 * Holds a custom badge's small and large image values, reports whether the large one ends in
 * ".gif", and writes both into a JSONObject.
 */
package com.netease.cc.fans.model;

import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBadgeInfoModel extends JsonModel {

    public String pic;
    public String big_pic;

    public CustomBadgeInfoModel(String pic, String bigPic) {
        this.pic = pic;
        this.big_pic = bigPic;
    }

    public boolean isGif() {
        // The suffix check is case sensitive, so "a.GIF" gives false.
        return StringUtils.isNotEmpty(this.big_pic) && this.big_pic.endsWith(".gif");
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt leaves out a key whose value is null instead of writing it.
        jsonObject.putOpt("pic", pic);
        jsonObject.putOpt("big_pic", big_pic);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CustomBadgeInfoModel{" +
                "pic='" + pic + '\'' +
                ", big_pic='" + big_pic + '\'' +
                '}';
    }
}
