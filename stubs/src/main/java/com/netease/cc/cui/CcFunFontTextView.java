package com.netease.cc.cui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Stand-in (live-room SDK UI kit): a text view in the SDK's number font; here the default font. */
public class CcFunFontTextView extends AppCompatTextView {
    public CcFunFontTextView(Context context) {
        super(context);
    }

    public CcFunFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
