package com.netease.cc.component.face;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/** Stand-in for the live-room SDK's emoticon service: its smiley panel. No module registers one here (the emoticons are not here). */
public interface FaceGameService {
    View createFaceGameSmileyView(Activity activity, Object host, EditText input,
                                  View.OnClickListener gameClickListener, Object extra1, Object extra2);
}
