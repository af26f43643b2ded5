/*
 * Turns a JSON string into a CardInfo describing a bank card, returning null instead of throwing
 * when the input cannot be used; when the static thunder field is set and ThunderUtil.canDrop
 * accepts the call, ThunderUtil.drop supplies the result instead.
 */
package com.netease.xyqcbg.model;

import android.annotation.SuppressLint;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInfo {

    public String bankId;
    public String bankName;
    public String bankStyleId;
    public String cardType;
    public String cardTypeName;
    public String cardNoTail;
    public String quickPayId;
    public boolean supportWithdraw;
    public String icon;

    @SuppressLint("JSONGetValueError")
    public static CardInfo parseJSON(String response) {
        Class[] argTypes = {String.class};
        if (thunder != null && ThunderUtil.canDrop(new Object[]{response}, argTypes, (Object) null, thunder, true, 25778)) {
            return (CardInfo) ThunderUtil.drop(new Object[]{response}, argTypes, (Object) null, thunder, true, 25778);
        }
        ThunderUtil.canTrace(25778);
        if (response == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            CardInfo cardInfo = new CardInfo();
            // Every key read with getString or getBoolean is required: a missing key throws
            // JSONException, which is caught below, so one absent field yields null for the whole
            // card.
            cardInfo.bankId = jsonObject.getString("bankId");
            cardInfo.bankName = jsonObject.getString("bankName");
            cardInfo.bankStyleId = jsonObject.getString("bankStyleId");
            cardInfo.cardType = jsonObject.getString("cardType");
            cardInfo.cardTypeName = jsonObject.getString("cardTypeName");
            cardInfo.cardNoTail = jsonObject.getString("cardNoTail");
            cardInfo.quickPayId = jsonObject.getString("quickPayId");
            cardInfo.supportWithdraw = jsonObject.getBoolean("supportWithdraw");
            // icon alone is optional; optString returns an empty string when it is absent.
            cardInfo.icon = jsonObject.optString("icon");
            return cardInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Thunder thunder;
}
