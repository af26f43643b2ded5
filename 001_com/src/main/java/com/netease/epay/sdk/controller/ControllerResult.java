/*
 * Carries a controller's outcome to its callback: a code, a message, and an optional activity,
 * extra params and payload; success is derived solely from the code.
 */
package com.netease.epay.sdk.controller;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;

import org.json.JSONObject;

public class ControllerResult {

    public static final String SUCCESS = "000000";

    public String code;
    public String msg;

    public boolean isSuccess;

    public FragmentActivity activity;
    public JSONObject otherParams;
    public Object obj;

    public ControllerResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
        // Only the exact code "000000" gives true; "FC0008", null or any other code gives false.
        this.isSuccess = SUCCESS.equals(code);
    }

    public ControllerResult(String code, String msg, JSONObject otherParams, FragmentActivity activity) {
        this(code, msg);
        this.activity = activity;
        this.otherParams = otherParams;
    }


    /**
     * isSuccess is recomputed from event.code here, not copied from event.isSuccess.
     */
    public ControllerResult(BaseEvent event) {
        this(event.code, event.msg);
        activity = event.activity;
        obj = event.obj;
    }


    @Override
    public String toString() {
        return "ControllerResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", isSuccess=" + isSuccess +
                ", activity=" + activity +
                ", otherParams=" + otherParams +
                ", obj=" + obj +
                '}';
    }
}
