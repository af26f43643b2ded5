package com.netease.xyqcbg.common;

import android.content.Context;

import account.login.BroadcastSender;

import com.netease.xyqcbg.model.UserData;

/**
 * Hands a change of the user data on to the screens that show its counters: the cart badge
 * follows the unpaid order count.
 */
public class UserDataChangeHelper {
    public static void onUserDataChanged(Context context) {
        BroadcastSender.notifyCartNumChanged(context, UserData.get().getAllUnPaidNum());
    }
}
