package com.netease.loginapi.expose;

/** The login SDK's calls, named in its callbacks. */
public enum URSAPI {
    SDK_INIT,
    INIT_MOB_APP,
    AQUIRE_SMS_CODE,
    VERTIFY_SMS_CODE,
    URS_LOGIN,
    CHECK_TOKEN,
    LOGOUT,
    EXCHANGE_TOKEN,
    AQUIRE_WEB_TICKET
}
