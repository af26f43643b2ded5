/*
 * Maps each route key to the class name of its controller. Epay.ensureInit hands this map to
 * ControllerRouter.initCtrlManifest the first time any business is started.
 */
package com.netease.epay.sdk.controller;

import java.util.HashMap;
import java.util.Map;

/** The SDK's controllers by their route key (class names, loaded when a business starts). */
public class RegisterCenter {
    /**
     * The static block below fills it once. A second put with the same key would replace the
     * earlier class name.
     */
    private static final Map<String, String> CONTROLLERS = new HashMap<>();

    static {
        CONTROLLERS.put("pay", "com.netease.epay.sdk.pay.PayController");
        CONTROLLERS.put("universalPay", "com.netease.epay.sdk.universalpay.UniversalPayController");
        CONTROLLERS.put("h5onlinebank", "com.netease.epay.sdk.pay.H5OnLineBankController");
        CONTROLLERS.put("otherpay", "com.netease.epay.sdk.otherpay.OtherPayController");
        CONTROLLERS.put("face", "com.netease.epay.sdk.face.controller.FaceController");
        CONTROLLERS.put("dw", "com.netease.epay.sdk.depositwithdraw.DepositWithdrawController");
        CONTROLLERS.put("verifySms", "com.netease.epay.sdk.sms.VerifySmsController");
        CONTROLLERS.put("wallet", "com.netease.epay.sdk.wallet.WalletController");
        CONTROLLERS.put("switchAccount", "com.netease.epaysdk.sac.SwitchAccountController");
        CONTROLLERS.put("register", "com.netease.epay.sdk.register.RegisterController");
    }

    private RegisterCenter() {
    }

    /**
     * Returns the map itself, not a copy.
     */
    public static Map<String, String> getEpaySdkCtrlList() {
        return CONTROLLERS;
    }
}
