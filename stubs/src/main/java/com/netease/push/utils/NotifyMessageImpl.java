package com.netease.push.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's NGPush SDK message: the fields that the push clients fill, written to
 * and read from the JSON string that their broadcasts carry under "message".
 */
public class NotifyMessageImpl implements NotifyMessage {
    public String mMsgId = "";
    public String mTitle = "";
    public String mMsg = "";
    public String mIconUrl = "";
    public String mSound = "";
    public String mServiceType = "";
    public String mPassJsonString = "";
    public String mPushId = "";
    public String mPlanId = "";
    public int mShowForm;

    public NotifyMessageImpl() {
    }

    public NotifyMessageImpl(String msgId, String tag, String content, int showForm, String iconUrl,
                             String sound, String subType, String origMsg) {
        mMsgId = msgId;
        mTitle = tag;
        mMsg = content;
        mShowForm = showForm;
        mIconUrl = iconUrl;
        mSound = sound;
        mServiceType = subType;
        mPassJsonString = origMsg;
    }

    public static NotifyMessageImpl readFromJsonString(String json) throws JSONException {
        JSONObject js = new JSONObject(json);
        NotifyMessageImpl m = new NotifyMessageImpl(js.optString("msgid"), js.optString("title"),
                js.optString("msg"), js.optInt("show_form"), js.optString("icon_url"),
                js.optString("sound"), js.optString("service_type"), js.optString("pass_json"));
        m.mPushId = js.optString("push_id");
        m.mPlanId = js.optString("plan_id");
        return m;
    }

    public String writeToJsonString() throws JSONException {
        return new JSONObject().put("msgid", mMsgId).put("title", mTitle).put("msg", mMsg)
                .put("show_form", mShowForm).put("icon_url", mIconUrl).put("sound", mSound)
                .put("service_type", mServiceType).put("pass_json", mPassJsonString)
                .put("push_id", mPushId).put("plan_id", mPlanId).toString();
    }

    public void setPassJsonString(String passJsonString) {
        mPassJsonString = passJsonString;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public String getPassJsonString() {
        return mPassJsonString;
    }

    @Override
    public String getServiceType() {
        return mServiceType;
    }

    @Override
    public String getPush_id() {
        return mPushId;
    }

    @Override
    public String getPlan_id() {
        return mPlanId;
    }
}
