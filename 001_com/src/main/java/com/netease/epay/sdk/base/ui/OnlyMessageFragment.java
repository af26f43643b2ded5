/*
 * Builds a one-button message dialog in code: getInstance puts code and msg in the arguments and
 * keeps the callback in a field, and onCreateView lays the message text above an OK button.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with one button; the button hands the message's code on to its callback. */
public class OnlyMessageFragment extends SdkFragment {
    public interface OnlyMessageCallback {
        void callback(String code, String msg);
    }

    private OnlyMessageCallback callback;

    public static OnlyMessageFragment getInstance(String code, String msg, OnlyMessageCallback callback) {
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("msg", msg);
        fragment.setArguments(args);
        // The callback is held only in a field, not in the Bundle, so a fragment recreated by the
        // system has none and its button just closes it.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String code = requireArguments().getString("code");
        String msg = requireArguments().getString("msg");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(msg);
        root.addView(message);
        Button button = new Button(getContext());
        button.setText(android.R.string.ok);
        // Dismisses first, then reports; code comes from the arguments, so it is null when
        // getInstance was given null.
        button.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.callback(code, msg);
            }
        });
        root.addView(button);
        return root;
    }
}
