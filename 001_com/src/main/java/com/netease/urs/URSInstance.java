/*
 * Describes one started URS SDK instance of a product: its config and state flags, the cached app
 * and device ids, the current login result, logout, and carrier one-pass login with phone-number
 * prefetch. Asynchronous calls report through URSCallback, either to onSuccess with a code and a
 * value or to onError with a URSException.
 */
package com.netease.urs;

import android.content.Context;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.manager.onepass.OperatorType;

/** One started URS SDK instance of a product, as the login compat layer uses it. */
@SDKExport
public interface URSInstance {
    URSConfig getConfig();

    boolean isInited();

    boolean isSDKStarted();

    void clearAppId();

    String getAppIdFromCache();

    String getOnlyForCompatOldApiKey();

    String getDeviceIdFromCache();

    /**
     * Delivers the id through the callback's onSuccess, not as a return value.
     */
    void getDeviceId(URSCallback<String> callback);

    LoginResult getLoginResult();

    void logout(String pPhoneNumber, URSCallback<Object> pURSCallback);

    void loginByOnePass(URSCallback<URSPhoneAccount> callback);

    void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback);

    void requestPhoneNum(URSCallback<String> callback);

    OperatorType getOperatorType(Context context);
}
