package com.netease.cbg.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.dialog.SmsCodeCheckDialog;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.check.RequestCheckHelper;

import org.json.JSONObject;

/**
 * The price change's SMS check: when the server answers that the new price needs the owner's SMS
 * code (need_sms_check, as on the put-on-sale page), it shows the SMS dialog (its send button asks
 * for send_price_change_sms with the equip and the price) and hands the code entered to the
 * callback, which submits the price again with it.
 */
public class SdkContext {

    public interface Callback {
        void onCodeEntered(String code);
    }

    private final Activity activity;
    private final Bundle smsParams = new Bundle();
    private Callback callback;
    private SmsCodeCheckDialog request;

    public SdkContext(Activity activity, String sourcePage, JSONObject detailJson, String price) {
        this.activity = activity;
        if (detailJson != null) {
            smsParams.putString("serverid", detailJson.optString("serverid"));
            smsParams.putString("equipid", detailJson.optString("equipid"));
        }
        smsParams.putString("price", price);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The SMS dialog while it waits for the code, else null. */
    public SmsCodeCheckDialog getRequest() {
        return request;
    }

    /** True when the error asked for the SMS code and the dialog now asks the user for it. */
    public boolean handleError(JSONObject error, RequestCheckHelper checkHelper, BaseHttpCallback httpCallback) {
        if (error == null || !error.optBoolean("need_sms_check", false) || activity.isFinishing()) {
            return false;
        }
        request = new SmsCodeCheckDialog(activity, ProductContext.getDefaultFactory(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String code = request.getSmsCode();
                request = null;
                if (callback != null) {
                    callback.onCodeEntered(code);
                }
            }
        }, smsParams);
        request.show();
        return true;
    }
}
