/*
 * Receives the server reply to the plain-number request, stores the parsed mobile on the shared
 * URSPhoneNumber, and on both success and failure posts a notifier to the main thread that hands
 * that number to the caller's callback.
 */
package urs.login;

import com.google.gson.JsonObject;
import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.utils.LogcatUtils;

/**
 * 调用服务器解密手机号的回调
 */
class MobileDecryptCallback extends ResultCallback<JsonObject> {
    final URSPhoneNumber number;
    final ResultCallback callback;
    final OnePassLoginClient outer;

    MobileDecryptCallback(OnePassLoginClient outer, URSPhoneNumber number, ResultCallback callback) {
        this.outer = outer;
        this.number = number;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JsonObject result) {
        String mobile = null;
        try {
            // If mobile is missing, the exception is logged and null is stored; if only ticket is
            // missing, the parsed mobile is kept.
            mobile = result.get("mobile").getAsString();
            result.get("ticket").getAsString();
        } catch (Exception e) {
            LogcatUtils.e("获取明文手机号response解析异常", e);
        }
        number.setQuickSharePhone(mobile);
        outer.runOnMainThread(new SuccessNotifier(this));
    }

    @Override
    public void onFailure(@NonNull URSException exception) {
        LogcatUtils.e("获取明文手机号失败", exception);
        // On failure the number keeps only the state given at construction.
        outer.runOnMainThread(new FailureNotifier(this));
    }

}
