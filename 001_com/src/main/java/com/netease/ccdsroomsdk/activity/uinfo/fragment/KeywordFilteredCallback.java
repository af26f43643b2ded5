package com.netease.ccdsroomsdk.activity.uinfo.fragment;

/** After the tip on a nickname the word filter refused, the input takes the cursor and the keyboard again. */
class KeywordFilteredCallback implements UInfoBaseDialogFragment.TipCallback {
    private final NicknameEditDialogFragment fragment;

    KeywordFilteredCallback(NicknameEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClosed() {
        fragment.mHandler.sendEmptyMessage(109);
    }
}
