/*
 * A two-button dialog whose texts and actions all come from an ITwoBtnFragCallback. getInstance
 * keeps the callback in a field. onCreateView asks it for the title, message and button labels,
 * and wires each button to dismiss the dialog and then call leftClick or rightClick.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with a left and a right button; each tap closes it and tells the callback. */
public class TwoButtonMessageFragment extends SdkFragment {
    public interface ITwoBtnFragCallback {
        String getMsg();

        /**
         * The defaults give no title, fixed Chinese labels for the two buttons, and taps that do
         * nothing, so a caller need only supply getMsg.
         */
        default String getTitle() {
            return null;
        }

        default String getLeft() {
            return "取消";
        }

        default String getRight() {
            return "确定";
        }

        default void leftClick() {
        }

        default void rightClick() {
        }
    }

    private ITwoBtnFragCallback callback;

    public static TwoButtonMessageFragment getInstance(ITwoBtnFragCallback callback) {
        TwoButtonMessageFragment fragment = new TwoButtonMessageFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The callback is not kept in the arguments, so after the system recreates the fragment it
        // is null; the dialog then closes itself and returns an empty layout.
        if (callback == null) {
            dismissAllowingStateLoss();
            return root;
        }
        // The title view is added only for a non-empty title, so the default null leaves just the
        // message and the two buttons.
        if (!TextUtils.isEmpty(callback.getTitle())) {
            TextView title = new TextView(getContext());
            title.setText(callback.getTitle());
            root.addView(title);
        }
        TextView message = new TextView(getContext());
        message.setText(callback.getMsg());
        root.addView(message);
        Button left = new Button(getContext());
        left.setText(callback.getLeft());
        left.setOnClickListener(v -> {
            // The dialog is already dismissed when leftClick runs, so the callback can open
            // another dialog or finish the page.
            dismissAllowingStateLoss();
            callback.leftClick();
        });
        root.addView(left);
        Button right = new Button(getContext());
        right.setText(callback.getRight());
        right.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            callback.rightClick();
        });
        root.addView(right);
        return root;
    }
}
