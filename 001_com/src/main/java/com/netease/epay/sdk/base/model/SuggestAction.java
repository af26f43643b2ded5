package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One way out that the pay server suggests for an error: its button text, its action, and the page it opens if any. */
public class SuggestAction implements Parcelable {
    public String title;
    public String action;
    public String url;

    public SuggestAction(String title, String action, String url) {
        this.title = title;
        this.action = action;
        this.url = url;
    }

    protected SuggestAction(Parcel in) {
        title = in.readString();
        action = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(action);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestAction> CREATOR = new Creator<SuggestAction>() {
        @Override
        public SuggestAction createFromParcel(Parcel in) {
            return new SuggestAction(in);
        }

        @Override
        public SuggestAction[] newArray(int size) {
            return new SuggestAction[size];
        }
    };
}
