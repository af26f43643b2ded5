package com.netease.cbg.common;

import android.app.Activity;

import com.netease.xyqcbg.model.UserData;

/**
 * What a finished payment of a game sets off (the time card's success page): the user's data
 * (balance, cards, counts) is asked for again, as it changed.
 */
public class PayHelper {
    public void onPaySuccess(Activity activity) {
        UserData.get().requestUpdate(activity);
    }
}
