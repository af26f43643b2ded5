/*
 * Shows a one-line editor filled with the page's text and hint; OK posts a JsInputCallback with
 * the box's id and the typed text on the default EventBus, then closes. showInput stores id,
 * content and hint in fields before show so onCreateView can read them; they are not kept in
 * arguments, so an instance the system rebuilds starts with them null.
 */
package com.netease.cc.js.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.common.tcp.event.JsInputCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The input box a web page asks for (showKeyboard with type 1): it shows the page's text and hint,
 * and sends what was typed back under the box's id.
 */
public class JsInputDialogFragment extends DialogFragment {
    private String id;
    private String content;
    private String hint;

    /**
     * style is not read here.
     */
    public void showInput(FragmentManager fm, String id, String content, String hint, int style) {
        this.id = id;
        this.content = content;
        this.hint = hint;
        show(fm, JsInputDialogFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        input.setText(content);
        input.setHint(hint);
        Button send = new Button(getContext());
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            EventBus.getDefault().post(new JsInputCallback(id, input.getText().toString()));
            // Allowing state loss keeps the dismiss from throwing when the host's state was
            // already saved.
            dismissAllowingStateLoss();
        });
        // Width 0 with weight 1 gives the editor all of the row's width the button does not need.
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(send);
        return root;
    }
}
