/*
 * Carries a user's login credentials in one of three forms, tagged by a LoginType: token (loginId,
 * loginToken, loginKey), cookie (cookie, cookieType) or outer account id. Instances come from one
 * of the Build subclasses or the deprecated static factories. They can travel between Android
 * components as a Parcelable, and intern() turns them into UserCredentialsInternal for use
 * elsewhere in the SDK.
 */
package com.netease.epay.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

public class UserCredentials implements Parcelable {
    /**
     * Set once by a constructor and never changed afterward; stays null when the object is created
     * from the plain Build base class.
     */
    private UserCredentialsInternal.LoginType loginType;

    private String loginId;
    private String loginToken;
    private String loginKey;

    private String cookie;
    private String cookieType;

    private String outerAccountId;

    /**
     * Deprecated shortcut producing the same ACCOUNT credentials as BuildAccount.
     */
    @Deprecated
    public static UserCredentials initWithAccountId(String outerAccountId) {
        UserCredentials credentials = new UserCredentials(UserCredentialsInternal.LoginType.ACCOUNT);
        credentials.outerAccountId = outerAccountId;
        return credentials;
    }

    @Deprecated
    public static UserCredentials initWithCookie(String cookieType, String cookie) {
        UserCredentials userCredentials = new UserCredentials(UserCredentialsInternal.LoginType.COOKIE);
        userCredentials.cookieType = cookieType;
        userCredentials.cookie = cookie;
        return userCredentials;
    }

    @Deprecated
    public static UserCredentials initWithToken(String loginToken, String loginId, String loginKey) {
        UserCredentials userCredentials = new UserCredentials(UserCredentialsInternal.LoginType.TOKEN);
        userCredentials.loginToken = loginToken;
        userCredentials.loginId = loginId;
        userCredentials.loginKey = loginKey;
        return userCredentials;
    }

    /**
     * Copies all six strings and the login type into a new internal object; fields not set for the
     * chosen login type stay null and are copied as null.
     */
    public UserCredentialsInternal intern() {
        UserCredentialsInternal userCredentialsInternal = new UserCredentialsInternal(loginType);
        userCredentialsInternal.loginId = loginId;
        userCredentialsInternal.loginToken = loginToken;
        userCredentialsInternal.loginKey = loginKey;
        userCredentialsInternal.cookie = cookie;
        userCredentialsInternal.cookieType = cookieType;
        userCredentialsInternal.outerAccountId = outerAccountId;
        return userCredentialsInternal;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, six strings and then the
     * serialized login type; reordering either side without the other mixes up the fields.
     */
    protected UserCredentials(Parcel in) {
        loginId = in.readString();
        loginToken = in.readString();
        loginKey = in.readString();
        cookie = in.readString();
        cookieType = in.readString();
        outerAccountId = in.readString();
        loginType = (UserCredentialsInternal.LoginType) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginId);
        dest.writeString(loginToken);
        dest.writeString(loginKey);
        dest.writeString(cookie);
        dest.writeString(cookieType);
        dest.writeString(outerAccountId);
        dest.writeSerializable(loginType);
    }

    /**
     * Required by Parcelable: rebuilds an instance through the Parcel constructor; newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<UserCredentials> CREATOR = new Creator<UserCredentials>() {
        @Override
        public UserCredentials createFromParcel(Parcel in) {
            return new UserCredentials(in);
        }

        @Override
        public UserCredentials[] newArray(int size) {
            return new UserCredentials[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Chooses the login type from the builder's runtime subclass and copies only that form's
     * fields. A bare Build instance matches no branch, so all fields and loginType stay null.
     */
    public UserCredentials(Build builder) {
        if(builder instanceof BuildLoginId){
            loginType = UserCredentialsInternal.LoginType.TOKEN;
            BuildLoginId build = (BuildLoginId)builder;
            this.loginToken = build.loginToken;
            this.loginId = build.loginId;
            this.loginKey = build.loginKey;
        } else if(builder instanceof BuildCookie){
            loginType = UserCredentialsInternal.LoginType.COOKIE;
            BuildCookie build = (BuildCookie)builder;
            this.cookie = build.cookie;
            this.cookieType = build.cookieType;
        } else if(builder instanceof BuildAccount){
            loginType = UserCredentialsInternal.LoginType.ACCOUNT;
            BuildAccount build = (BuildAccount)builder;
            this.outerAccountId = build.outerAccountId;
        }

    }

    private UserCredentials(UserCredentialsInternal.LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * Prints the six string fields, including token, key and cookie values, but not the login
     * type.
     */
    @NonNull
    @Override
    public String toString() {
        return "UserCredentials{" +
                "loginId='" + loginId + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", loginKey='" + loginKey + '\'' +
                ", cookie='" + cookie + '\'' +
                ", cookieType='" + cookieType + '\'' +
                ", outerAccountId='" + outerAccountId + '\'' +
                '}';
    }

    /**
     * Base builder whose build() passes this to the public constructor, which dispatches on the
     * actual subclass, so BuildLoginId, BuildCookie and BuildAccount share the one build method.
     */
    public static class Build{
        public UserCredentials build(){
            return new UserCredentials(this);
        }
    }

    /**
     * Gathers token login fields; setters return this for chaining, and none is required before
     * build().
     */
    public static class BuildLoginId extends Build{

        private String loginToken;
        private String loginId;
        private String loginKey;


        public BuildLoginId loginId(String loginId){
            this.loginId = loginId;
            return this;
        }
        public BuildLoginId loginKey(String loginKey){
            this.loginKey = loginKey;
            return this;
        }
        public BuildLoginId loginToken(String loginToken){
            this.loginToken = loginToken;
            return this;
        }
    }

    public static class BuildCookie extends Build{

        private String cookie;
        private String cookieType;

        public BuildCookie cookie(String cookie){
            this.cookie = cookie;
            return this;
        }
        public BuildCookie cookieType(String cookieType){
            this.cookieType = cookieType;
            return this;
        }
    }

    public static class BuildAccount extends Build{
        private String outerAccountId;

        public BuildAccount outerAccountId(String outerAccountId){
            this.outerAccountId = outerAccountId;
            return this;
        }
    }
}
