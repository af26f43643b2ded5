package com.netease.cc.cui.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in (live-room SDK UI kit): a message with a positive and a negative button. */
public class CAlertDialog extends CActionDialog {

    public CAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int messageRes;
        private int positiveRes;
        private int negativeRes;
        private CActionDialog.OnClickListener positive;
        private CActionDialog.OnClickListener negative;
        private boolean cancelable = true;
        private boolean touchOutSideCancelable = true;
        private CharSequence title;
        private android.view.View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** A view shown in place of the message. */
        public Builder customView(android.view.View view) {
            customView = view;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** The positive button in the given colour. */
        public Builder positiveFocus(int color) {
            return this;
        }

        public Builder touchOutSideCancelable(boolean cancelable) {
            touchOutSideCancelable = cancelable;
            return this;
        }

        public Builder messageRes(int res) {
            messageRes = res;
            return this;
        }

        public Builder positiveTextRes(int res) {
            positiveRes = res;
            return this;
        }

        /** The positive button is the default one. */
        public Builder positiveFocus() {
            return this;
        }

        public Builder positiveClick(CActionDialog.OnClickListener listener) {
            positive = listener;
            return this;
        }

        public Builder negativeTextRes(int res) {
            negativeRes = res;
            return this;
        }

        public Builder negativeClick(CActionDialog.OnClickListener listener) {
            negative = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CAlertDialog build() {
            CAlertDialog dialog = new CAlertDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView head = new TextView(context);
                head.setText(title);
                root.addView(head);
            }
            if (customView != null) {
                root.addView(customView);
            } else {
                TextView message = new TextView(context);
                message.setText(messageRes);
                root.addView(message);
            }
            Button no = new Button(context);
            if (negativeText != null) no.setText(negativeText); else no.setText(negativeRes);
            no.setOnClickListener(v -> {
                if (negative != null) negative.onClick(dialog, ButtonAction.NEGATIVE);
            });
            root.addView(no);
            Button yes = new Button(context);
            if (positiveText != null) yes.setText(positiveText); else yes.setText(positiveRes);
            yes.setOnClickListener(v -> {
                if (positive != null) positive.onClick(dialog, ButtonAction.POSITIVE);
            });
            root.addView(yes);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && touchOutSideCancelable);
            return dialog;
        }
    }
}
