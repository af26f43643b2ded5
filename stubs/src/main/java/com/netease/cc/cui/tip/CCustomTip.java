package com.netease.cc.cui.tip;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the live-room SDK's tip of a custom layout: the layout shows under its anchor, and
 * its listener wires the views once added. The SDK's arrow, edge and position styles are not here.
 */
public class CCustomTip extends CBaseTip {
    private View anchor;

    public void show() {
        window.showAsDropDown(anchor);
    }

    /** Hears the tip's layout being added. */
    public interface OnCustomViewAddedListener {
        void onCustomViewAdded(CCustomTip tip, View view);
    }

    public static class Builder {
        private View anchor;
        private int layoutId;
        private boolean outsideTouchable;
        private OnCustomViewAddedListener listener;

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder position(int position) {
            return this;
        }

        public Builder alignEdge(int edge) {
            return this;
        }

        public Builder contentBackground(Drawable background) {
            return this;
        }

        public Builder showArrow(boolean show) {
            return this;
        }

        public Builder isOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder customViewLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder onCustomViewAdded(OnCustomViewAddedListener listener) {
            this.listener = listener;
            return this;
        }

        public CCustomTip build() {
            CCustomTip tip = new CCustomTip();
            tip.anchor = anchor;
            View view = LayoutInflater.from(anchor.getContext()).inflate(layoutId, null);
            tip.window.setContentView(view);
            tip.window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tip.window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tip.window.setOutsideTouchable(outsideTouchable);
            if (listener != null) {
                listener.onCustomViewAdded(tip, view);
            }
            return tip;
        }
    }
}
