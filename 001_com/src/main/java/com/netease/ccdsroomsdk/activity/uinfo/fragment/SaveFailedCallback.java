package com.netease.ccdsroomsdk.activity.uinfo.fragment;

/** After the tip on a failed save, the input takes the cursor and the keyboard again. */
class SaveFailedCallback implements UInfoBaseDialogFragment.TipCallback {
    private final NicknameEditDialogFragment fragment;

    SaveFailedCallback(NicknameEditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClosed() {
        fragment.mHandler.sendEmptyMessage(109);
    }
}
