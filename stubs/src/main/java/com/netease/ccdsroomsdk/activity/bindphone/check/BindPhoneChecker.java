package com.netease.ccdsroomsdk.activity.bindphone.check;

import org.json.JSONObject;

/**
 * Stand-in (live-room SDK): reminds an account with no bound phone to bind one, from the server's
 * reply; done once the reply names a phone.
 */
public class BindPhoneChecker {
    private final JSONObject data;
    private boolean done;

    private BindPhoneChecker(JSONObject data) {
        this.data = data;
        this.done = data != null && data.optString("mobile").length() > 0;
    }

    public static BindPhoneChecker create(JSONObject data) {
        return new BindPhoneChecker(data);
    }

    public boolean isDone() {
        return done;
    }

    /** Runs the reminder check once. */
    public void check() {
        done = true;
    }
}
