package com.netease.ccdsroomsdk.network.bindphone;

import android.os.Handler;
import android.os.Looper;

import com.netease.ccdsroomsdk.activity.bindphone.event.BindPhoneEvent;
import com.netease.ccdsroomsdk.activity.bindphone.event.Releasable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-room SDK's phone-binding requests and, behind them, the live-room server
 * (a host's server, not rebuilt): it keeps the account's bound phone and the SMS codes it has
 * issued, in memory. Replies come as events on the main thread, as TCP replies do. No SMS is sent:
 * an issued code can be read with {@link #issuedCode(String)} (the test's SMS inbox).
 */
public class BindPhoneManager {
    private static final BindPhoneManager INSTANCE = new BindPhoneManager();
    private static final int RESEND_SECONDS = 60;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private String boundPhone = "";
    private boolean oldPhoneVerified;

    public static BindPhoneManager getInstance() {
        return INSTANCE;
    }

    public static synchronized String issuedCode(String phone) {
        return INSTANCE.codes.get(phone);
    }

    /** sid 40 / cid 0: the bound phone. */
    public void queryBindPhone() {
        JSONObject data = json("mobile", boundPhone);
        main.post(() -> EventBus.getDefault().post(new BindPhoneEvent(40, 0, 0, data)));
    }

    /** eventId 26: a code for binding the given phone. */
    public void requestBindSmsCode(String areaCode, String phone) {
        reply(26, 0, issue(phone));
    }

    /** eventId 27: binds the phone when the code is the one issued to it (and the old phone, if any, was verified). */
    public synchronized void bindPhone(String areaCode, String smsCode, String phone) {
        if (!boundPhone.isEmpty() && !oldPhoneVerified) {
            reply(27, 2, new JSONObject());
        } else if (smsCode == null || !smsCode.equals(codes.get(phone))) {
            reply(27, 1, new JSONObject());
        } else {
            codes.remove(phone);
            boundPhone = phone;
            oldPhoneVerified = false;
            reply(27, 0, json("mobile", phone));
        }
    }

    /** eventId 41: a code sent to the bound phone, to prove it before a change. */
    public void requestIdentifySmsCode() {
        reply(41, 0, issue(boundPhone));
    }

    /** eventId 42: checks the code sent to the bound phone. */
    public synchronized void verifyBindPhone(String smsCode, String phone) {
        boolean ok = phone != null && phone.equals(boundPhone) && smsCode != null && smsCode.equals(codes.get(phone));
        if (ok) {
            codes.remove(phone);
            oldPhoneVerified = true;
        }
        reply(42, ok ? 0 : 1, new JSONObject());
    }

    public static String getSmsErrorTip(int code) {
        switch (code) {
            case -1:
                return "Request timed out, try again";
            case -2:
                return "Bad reply from the server";
            default:
                return "Could not send the code (" + code + ")";
        }
    }

    public static String getValidateErrorTip(int code) {
        switch (code) {
            case -1:
                return "Request timed out, try again";
            case -2:
                return "Bad reply from the server";
            case 1:
                return "Wrong verification code";
            case 2:
                return "Verify the phone bound now first";
            default:
                return "Verification failed (" + code + ")";
        }
    }

    private synchronized JSONObject issue(String phone) {
        codes.put(phone, String.format("%04d", random.nextInt(10000)));
        return json("last_get_time", RESEND_SECONDS);
    }

    private void reply(int eventId, int resultCode, JSONObject data) {
        main.post(() -> EventBus.getDefault().post(new Releasable(eventId, resultCode, data)));
    }

    private static JSONObject json(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
