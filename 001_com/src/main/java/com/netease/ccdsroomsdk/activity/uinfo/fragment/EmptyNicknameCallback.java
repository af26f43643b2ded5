package com.netease.ccdsroomsdk.activity.uinfo.fragment;

/** After the tip on an empty nickname, the input takes the cursor and the keyboard again. */
class EmptyNicknameCallback implements UInfoBaseDialogFragment.TipCallback {
    private final NicknameEditDialogFragment fragment;

    EmptyNicknameCallback(NicknameEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClosed() {
        fragment.mHandler.sendEmptyMessage(109);
    }
}
