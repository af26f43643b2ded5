package com.netease.epay.sdk.base.event;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;

/** The outcome of one step: its code and message, the page it ended on, and its data. */
public class BaseEvent {
    public static final String SUCCESS = "000000";

    public String code;
    public String msg;
    public boolean isSuccess;
    public FragmentActivity activity;
    public Object obj;

    public BaseEvent(String code, String msg) {
        this(code, msg, null);
    }

    public BaseEvent(String code, String msg, FragmentActivity activity) {
        this.code = code;
        this.msg = msg;
        this.activity = activity;
        this.isSuccess = SUCCESS.equals(code);
    }

    public BaseEvent(NewBaseResponse response, FragmentActivity activity) {
        this(response.retcode, response.retdesc, activity);
        obj = response;
    }
}
