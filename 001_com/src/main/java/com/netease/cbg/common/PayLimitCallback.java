/*
 * Turns refreshed password-free info into a reply for the web page. It reads limitTips, wraps it
 * as pay_limit_tip and passes it to the event's callback, under the name taken from the request
 * uri's cbg_callback parameter.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitCallback implements EpayPayHelper.PayInfoCallback {

    final PasswordFreePayCallback payCallback;
    public static Thunder thunder;

    PayLimitCallback(PasswordFreePayCallback passwordFreePayAction) {
        this.payCallback = passwordFreePayAction;
    }

    @Override
    public void onPayInfo(JSONObject jSONObject) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, clsArr, this, thunder2, false, 17032)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, clsArr, this, thunder, false, 17032);
                return;
            }
        }
        ThunderUtil.canTrace(17032);
        // A null info object produces no reply at all.
        if (jSONObject != null) {
            // A missing limitTips becomes an empty pay_limit_tip; the reply is still sent.
            String optString = jSONObject.optString("limitTips");
            // If the uri carries no cbg_callback, getQueryParameter returns null and that null is
            // passed as the callback name.
            String queryParameter = this.payCallback.capturedEvent.uri.getQueryParameter("cbg_callback");
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("pay_limit_tip", optString);
                if (this.payCallback.capturedEvent.callBack != null) {
                    this.payCallback.capturedEvent.callBack.onCallback(queryParameter, jSONObject2);
                }
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, so it propagates to whoever called
                // onPayInfo.
                throw new RuntimeException(e);
            }
        }
    }
}
