/*
 * Builds a CardTypeInfo from a JSON string with five required string keys, returning null when the
 * input is null, the JSON is malformed or any key is missing.
 */
package com.netease.xyqcbg.model;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONException;
import org.json.JSONObject;

public class CardTypeInfo {
    public static Thunder thunder;
    public String bankId;
    public String bankName;
    public String bankStyleId;
    public String cardType;
    public String cardTypeName;

    public static CardTypeInfo parseJSON(String json) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            // When thunder is set and canDrop accepts the argument, ThunderUtil.drop produces the
            // result and the parsing below is skipped.
            if (ThunderUtil.canDrop(new Object[]{json}, argTypes, null, thunder, true, 7278)) {
                return (CardTypeInfo) ThunderUtil.drop(new Object[]{json}, argTypes, null, thunder, true, 7278);
            }
        }

        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            CardTypeInfo cardInfo = new CardTypeInfo();
            // getString throws JSONException for a missing key, so one absent field discards the
            // whole object and the method returns null instead of a partly filled result.
            cardInfo.bankId = jsonObject.getString("bankId");
            cardInfo.bankName = jsonObject.getString("bankName");
            cardInfo.bankStyleId = jsonObject.getString("bankStyleId");
            cardInfo.cardType = jsonObject.getString("cardType");
            cardInfo.cardTypeName = jsonObject.getString("cardTypeName");
            return cardInfo;

        } catch (JSONException e) {
        }
        return null;
    }
}
