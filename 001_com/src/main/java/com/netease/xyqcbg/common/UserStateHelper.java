package com.netease.xyqcbg.common;

import android.content.Context;

import com.netease.xyqcbg.model.UserData;

import org.json.JSONObject;

/**
 * What a logged-out xyq screen does with the user's local state.
 */
public class UserStateHelper {

    /** Empties the cached user data (counts read as 0) and marks it to be loaded again. */
    public static void clearLocalData(Context context) {
        UserData.get().reloadData(new JSONObject());
        UserData.get().setDataOld();
    }
}
