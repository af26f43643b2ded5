/*
 * Carries a user's login data as public string fields plus a login type, and can be passed between
 * Android components as a Parcelable. validateData checks that at least one complete credential
 * set is present. LoginType.getOutAccountType maps outer account type strings onto the enum.
 */
package com.netease.epay.sdk.base.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserCredentialsInternal implements Parcelable {
    public String loginId;
    public String loginToken;
    public String loginKey;
    public String cookie;
    public String cookieType;
    public String outerAccountId;
    public String accountType;
    public String ssn;
    private LoginType loginType = LoginType.NULL;

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; changing either
     * order would shift values into the wrong fields.
     */
    protected UserCredentialsInternal(Parcel in) {
        loginId = in.readString();
        loginToken = in.readString();
        loginKey = in.readString();
        cookie = in.readString();
        cookieType = in.readString();
        outerAccountId = in.readString();
        accountType = in.readString();
        ssn = in.readString();
    }

    public UserCredentialsInternal(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * True when any one set is complete: an outer account id alone, a cookie with its type, or
     * login id, token and key together. A cookie without cookieType and nothing else gives false.
     */
    public boolean validateData() {
        return !TextUtils.isEmpty(outerAccountId)
                || (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(cookieType))
                || (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginKey));
    }

    public LoginType getLoginType() {
       return loginType;
    }

    public enum LoginType {
        TOKEN,
        COOKIE,
        ACCOUNT,
        NULL,
        CHANNELWALLET,
        THIRD_PARTY,
        MARKET,
        POPO;

        public static final String TYPE_CHANNELWALLET = "CHANNELWALLET";
        public static final String TYPE_MARKET = "MARKET";
        public static final String TYPE_OUTCBG = "OUTCBG";
        public static final String TYPE_POPO="POPO";
        public static final String TYPE_THIRD_PARTY="THIRD_PARTY";
        /**
         * Compares by calling equals on the constants, so a null or unknown type falls through to
         * NULL. "OUTCBG" maps to ACCOUNT, and TOKEN and COOKIE are never returned here.
         */
        public static LoginType getOutAccountType(String type) {
            if (TYPE_CHANNELWALLET.equals(type)) {
                return CHANNELWALLET;
            } else if (TYPE_MARKET.equals(type)) {
                return MARKET;
            } else if (TYPE_THIRD_PARTY.equals(type)) {
                return THIRD_PARTY;
            } else if(TYPE_POPO.equals(type)){
                return POPO;
            } else if (TYPE_OUTCBG.equals(type)) {
                return ACCOUNT;
            } else {
                return NULL;
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginId);
        dest.writeString(loginToken);
        dest.writeString(loginKey);
        dest.writeString(cookie);
        dest.writeString(cookieType);
        dest.writeString(outerAccountId);
        dest.writeString(accountType);
        dest.writeString(ssn);
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the protected constructor.
     */
    public static final Creator<UserCredentialsInternal> CREATOR = new Creator<UserCredentialsInternal>() {
        @Override
        public UserCredentialsInternal createFromParcel(Parcel in) {
            return new UserCredentialsInternal(in);
        }

        @Override
        public UserCredentialsInternal[] newArray(int size) {
            return new UserCredentialsInternal[size];
        }
    };
}
