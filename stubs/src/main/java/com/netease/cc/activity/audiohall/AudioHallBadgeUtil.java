package com.netease.cc.activity.audiohall;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Stand-in for the live-room SDK's audio-hall badge painter: its badge art is not here, so a plain shape. */
public class AudioHallBadgeUtil {
    public static Drawable buildRankDrawable(int level, int rank) {
        return new ColorDrawable(Color.LTGRAY);
    }
}
