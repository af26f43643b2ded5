package com.netease.mpay.app;

/** Stand-in for the Mpay SDK's user ticket callback (see MpayApi). */
public interface UserTicketCallback {
    void onSuccess(String userTicket);

    void onFailure(int code, String message);
}
