package com.netease.urs.android.sfl;

import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.urs.android.sfl.callback.Callback;

/** Carrier one-pass login of one product: the device's number, a ticket, and login by ticket. */
public interface OnePassSdk {
    void getOnePassLoginTicket(Callback<OnePassLoginTicket> callback);

    void doTicketLogin(String ticket, LoginOptions options, Callback<URSAccount> callback);

    void prefetchPhoneNumbers(Callback<URSPhoneNumber> callback);

    void tryGetPhoneNumber(Callback<String> callback);
}
