package com.netease.ccdsroomsdk.activity.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Stand-in for the live-room SDK's chat input field: a plain text field. */
public class ClipEditText extends AppCompatEditText {
    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
