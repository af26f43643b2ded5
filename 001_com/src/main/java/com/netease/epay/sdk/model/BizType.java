/*
 * Lists the SDK's businesses, each with a numeric type and an API scene string. getBizType returns
 * the number as text, while getApiScene and getEpayNetReqVal both return the scene.
 */
package com.netease.epay.sdk.model;

import com.netease.epay.sdk.base.model.EpayBiz;

/** The SDK's businesses; the callback of a business is kept under its type as text. */
public enum BizType implements EpayBiz {
    BIZ_NONE(0, ""),
    BIZ_Epay(1, "pay"),
    BIZ_ADD_CARD_PAY(2, "pay.card"),
    /**
     * Its number is 803 rather than continuing the 0 to 12 run of the others, so getBizType
     * returns "803".
     */
    BIZ_ADD_CARD(803, "card"),
    BIZ_WALLET(4, "wallet"),
    BIZ_PRE_PAY(5, "prepay"),
    BIZ_WITHDRAW(6, "withdraw"),
    BIZ_VERIFY_SMS(7, "verifySms"),
    BIZ_VERIFY_FACE(8, "face"),
    BIZ_MODIFY_PHONE(9, "modifyPhone"),
    BIZ_OPEN_AUTO_RENEWAL(10, "autoRenewal"),
    BIZ_PASSWD_FREE(11, "passwdFreePay"),
    BIZ_H5(12, "h5");

    private final int type;
    private final String apiScene;

    BizType(int type, String apiScene) {
        this.type = type;
        this.apiScene = apiScene;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public String getBizType() {
        return String.valueOf(type);
    }

    @Override
    public String getApiScene() {
        return apiScene;
    }

    /**
     * isH5 has no effect; the same scene is returned whether the page is H5 or not.
     */
    @Override
    public String getEpayNetReqVal(boolean isH5) {
        return apiScene;
    }
}
