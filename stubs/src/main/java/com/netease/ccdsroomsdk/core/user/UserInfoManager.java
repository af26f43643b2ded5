package com.netease.ccdsroomsdk.core.user;

/**
 * Stand-in for the live-room SDK's account data: a nickname is changed under the live-room login,
 * which can't be had here, so a change fails (the server's answer: not signed in).
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The answer to a nickname change. */
    public interface UpdateCallback {
        void onSuccess();

        void onFailure(int code, String message);
    }

    public void updateNickname(String nickname, UpdateCallback callback) {
        callback.onFailure(1, "");
    }

    /** Reads the account's data again: no account is signed in, nothing to read. */
    public void refreshUserInfo() {
    }
}
