package com.netease.cc.activity.channel.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Stand-in for the live-room SDK's voice-chat tip: a popup over the voice button. */
public class VoiceChatTipsPopup extends PopupWindow {
    public VoiceChatTipsPopup(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showTips(View anchor) {
        showAsDropDown(anchor);
    }
}
