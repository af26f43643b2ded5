/*
 * Holds the "context" string of a hybrid bridge message and lets it travel through an Android
 * Parcel, which writes and reads that one string in the same order.
 */
package com.netease.epay.sdk.base.hybrid.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BaseMsg implements Parcelable {
    public String context;

    /**
     * A null paramsObj leaves context null; optString gives an empty string when the key is
     * absent.
     */
    public BaseMsg(JSONObject paramsObj) {
        if (paramsObj != null) {
            context = paramsObj.optString("context");
        }
    }
    public BaseMsg() {
    }

    /**
     * Used by CREATOR; it reads back the single string that writeToParcel wrote.
     */
    protected BaseMsg(Parcel in) {
        context = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(context);
    }
    public static final Creator<BaseMsg> CREATOR = new Creator<BaseMsg>() {
        @Override
        public BaseMsg createFromParcel(Parcel in) {
            return new BaseMsg(in);
        }

        @Override
        public BaseMsg[] newArray(int size) {
            return new BaseMsg[size];
        }
    };
}
