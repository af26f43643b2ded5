package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import android.os.Message;

import com.netease.ccdsroomsdk.core.user.UserInfoManager;

/** The nickname change's answer goes to the editor as 107 (saved) or 108 (failed: code, server text). */
class SaveNicknameCallback implements UserInfoManager.UpdateCallback {
    private final NicknameEditDialogFragment fragment;

    SaveNicknameCallback(NicknameEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.mHandler.sendEmptyMessage(107);
    }

    @Override
    public void onFailure(int code, String message) {
        Message.obtain(fragment.mHandler, 108, code, 0, message).sendToTarget();
    }
}
