/*
 * A one-shot layout listener: passes that still give the target zero width are ignored. The first
 * pass with a positive width removes the listener, then applies the left, top, right and bottom
 * padding from EntGiftView.computePadding.
 */
package com.netease.cc.activity.channel.effect;

import android.view.View;
import android.view.ViewTreeObserver;

/** Pads a round gift once it first has a width, then stops listening. */
class GiftGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EntGiftView view;
    private final View target;

    GiftGlobalLayoutListener(EntGiftView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        int width = target.getWidth();
        if (width > 0) {
            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int[] padding = EntGiftView.computePadding(width);
            target.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }
}
