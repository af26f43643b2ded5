package com.netease.cc.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the live-room SDK's dialog builder (com.netease.cc.common.ui has no file in the
 * repo): a Dialog with the given theme, size, gravity and input mode; in landscape it stands at the
 * right side, full height.
 */
public class BottomDialog {

    public static class Builder {
        private Context context;
        private boolean landscape;
        private int theme;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.BOTTOM;
        private boolean cancelable = true;
        private int softInputMode = -1;
        private boolean windowFlags;
        private int requestedOrientation = -1;

        public Builder setActivity(Activity activity) {
            this.context = activity;
            return this;
        }

        public Builder withActivity(Activity activity) {
            return setActivity(activity);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Configuration.ORIENTATION_* of the screen the dialog opens on. */
        public Builder setOrientation(int orientation) {
            return setLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        /** The activity's requested orientation (ActivityInfo.SCREEN_ORIENTATION_*): the side the dialog opens on is setLandscape's. */
        public Builder setActivityOrientation(int orientation) {
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        /** An orientation (ActivityInfo.SCREEN_ORIENTATION_*) the activity takes when the dialog shows; -1 none. */
        public Builder setRequestedOrientation(int requestedOrientation) {
            this.requestedOrientation = requestedOrientation;
            return this;
        }

        public Builder setStyle(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setTheme(int theme) {
            return setStyle(theme);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder fullWidth() {
            return setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public Builder wrapHeight() {
            return setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder alignBottom() {
            return setGravity(Gravity.BOTTOM);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** WindowManager.LayoutParams.SOFT_INPUT_* ; -1 keeps the theme's. */
        public Builder setSoftInputMode(int softInputMode) {
            this.softInputMode = softInputMode;
            return this;
        }

        public Builder setMode(int softInputMode) {
            return setSoftInputMode(softInputMode);
        }

        /** Full width at the bottom. */
        public Builder applyDefaultStyle() {
            return fullWidth().wrapHeight().alignBottom();
        }

        public Builder applyDefaults() {
            return applyDefaultStyle();
        }

        /** Lets the dialog's window lay out under the status bar. */
        public Builder applyWindowFlags() {
            this.windowFlags = true;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context, theme);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                if (landscape) {
                    window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    window.setGravity(Gravity.END);
                } else {
                    window.setLayout(width, height);
                    window.setGravity(gravity);
                }
                if (softInputMode != -1) {
                    window.setSoftInputMode(softInputMode);
                }
                if (windowFlags) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
            if (requestedOrientation != -1 && context instanceof Activity) {
                int orientation = requestedOrientation;
                dialog.setOnShowListener(d -> ((Activity) context).setRequestedOrientation(orientation));
            }
            return dialog;
        }
    }
}
