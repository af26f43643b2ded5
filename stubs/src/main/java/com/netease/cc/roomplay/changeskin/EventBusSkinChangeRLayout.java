package com.netease.cc.roomplay.changeskin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the live-room SDK's skin-aware layout (in no file): it would tell its listener of a
 * room skin change; the room skins' resources are not here, so none comes.
 */
public class EventBusSkinChangeRLayout extends RelativeLayout {
    public interface SkinChangeListener {
        void onSkinChanged(String resourceRoot);
    }

    public EventBusSkinChangeRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkinChangeListener(SkinChangeListener listener) {
    }
}
