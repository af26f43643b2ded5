/*
 * Builds a text-only PopupWindow from a PopupBuilder and shows it above an anchor view. The
 * builder's setters only store values; build() hands the builder itself to the constructor, which
 * applies the text, width limit and outside-touch flag once, while show() reads the anchor,
 * listener and timing from the builder each time it runs. The listener hears onShow from show()
 * and onDismiss from the window on every close, whether by touch, timer or dismiss().
 */
package com.netease.cc.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble above an anchor view: it shows its text, closes on a touch outside (when asked),
 * and by itself after its duration (seconds) when auto-dismiss is on.
 */
public class PopupWindowView {
    private final PopupBuilder builder;
    private final PopupWindow window;

    private PopupWindowView(PopupBuilder builder) {
        this.builder = builder;
        TextView text = new TextView(builder.activity);
        text.setText(builder.content);
        // Both widths default to Integer.MAX_VALUE, so the width is unlimited unless one is set;
        // 600 and 1080 give a limit of 600.
        text.setMaxWidth(Math.min(builder.containerWidth, builder.screenWidth));
        window = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(builder.dismissOnOutsideTouch);
        window.setOnDismissListener(() -> {
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        });
    }

    public void show() {
        View anchor = builder.anchorView;
        // The anchor must be set before show. A drop-down sits below its anchor; moving it up by
        // twice the anchor's height puts the bubble's top one anchor height above the anchor's
        // top, e.g. 80 px up for a 40 px anchor.
        window.showAsDropDown(anchor, 0, -anchor.getHeight() * 2, Gravity.START);
        if (builder.listener != null) {
            builder.listener.onShow();
        }
        if (builder.autoDismiss && builder.duration > 0) {
            // Seconds become milliseconds in long arithmetic, so 3 gives 3000; a duration of 0 or
            // less never closes the bubble on its own, even with auto-dismiss on.
            anchor.postDelayed(this::dismiss, builder.duration * 1000L);
        }
    }

    public void dismiss() {
        // The check makes a timed dismiss a no-op when the bubble was already closed.
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /** Hears the bubble show and close. */
    public interface PopupEventListener {
        void onShow();

        void onDismiss();
    }

    /** The bubble's text, anchor and behaviour. */
    public static class PopupBuilder {
        final Activity activity;
        CharSequence content;
        int duration;
        boolean autoDismiss;
        boolean dismissOnOutsideTouch;
        int containerWidth = Integer.MAX_VALUE;
        int screenWidth = Integer.MAX_VALUE;
        PopupEventListener listener;
        View anchorView;

        public PopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopupBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public PopupBuilder setDuration(int seconds) {
            this.duration = seconds;
            return this;
        }

        public PopupBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public PopupBuilder dismissOnOutsideTouch() {
            this.dismissOnOutsideTouch = true;
            return this;
        }

        public PopupBuilder setContainerWidth(int width) {
            this.containerWidth = width;
            return this;
        }

        public PopupBuilder setScreenWidth(int width) {
            this.screenWidth = width;
            return this;
        }

        public PopupBuilder setPopupListener(PopupEventListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /** The SDK's bubble shapes are not here: every type is the plain bubble. */
        public PopupBuilder setPopupType(int type) {
            return this;
        }

        public PopupWindowView build() {
            return new PopupWindowView(this);
        }
    }
}
