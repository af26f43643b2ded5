package com.netease.xyqcbg.common;

import account.login.BroadcastSender;

import com.netease.cbg.CbgApp;
import com.netease.xyqcbg.model.UserData;

/**
 * After each reload of the user data, tells the message screens to reload when the number of new
 * messages changed since the last reload.
 */
public class UserDataSyncHelper {
    private static final UserDataSyncHelper INSTANCE = new UserDataSyncHelper();
    private int lastNewMsgNum = -1;

    public static UserDataSyncHelper getInstance() {
        return INSTANCE;
    }

    public void onUserDataReloaded() {
        int newMsgNum = UserData.get().getNewMsgNum();
        if (lastNewMsgNum != -1 && newMsgNum != lastNewMsgNum) {
            BroadcastSender.notifyMessageChanged(CbgApp.getContext());
        }
        lastNewMsgNum = newMsgNum;
    }
}
