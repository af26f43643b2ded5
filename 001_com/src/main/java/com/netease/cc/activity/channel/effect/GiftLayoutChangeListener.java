/*
 * Unlike GiftGlobalLayoutListener, this stays attached and recomputes the padding from
 * EntGiftView.computePadding whenever the width changes.
 */
package com.netease.cc.activity.channel.effect;

import android.view.View;

/** A round gift's padding follows its width whenever it is laid out again. */
class GiftLayoutChangeListener implements View.OnLayoutChangeListener {
    private final EntGiftView view;

    GiftLayoutChangeListener(EntGiftView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        // Only a positive width that differs from the old one recomputes, so a zero-width pass or
        // a move without a resize leaves the padding as it is.
        if (width > 0 && width != oldRight - oldLeft) {
            int[] padding = EntGiftView.computePadding(width);
            v.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }
}
