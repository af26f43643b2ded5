package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import androidx.annotation.NonNull;

/** The signed-in user's own card, which the nickname editor goes back to. */
public class UserInfoDialogFragment extends UInfoBaseDialogFragment {
    @NonNull
    public static UserInfoDialogFragment newInstance() {
        return new UserInfoDialogFragment();
    }
}
