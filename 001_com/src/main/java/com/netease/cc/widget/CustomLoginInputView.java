/*
 * Wraps one EditText built in code, filling the frame's width, and forwards every text edit to at
 * most one listener; callers read the trimmed value through getText or reach the field itself
 * through getEditText.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The login pages' input row: one text field that tells its listener of each change. */
public class CustomLoginInputView extends FrameLayout {

    public interface CustomInputContentChangeListener {
        void onContentChanged();
    }

    private final EditText editText;
    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private CustomInputContentChangeListener listener;

    public CustomLoginInputView(Context context) {
        this(context, null);
    }

    public CustomLoginInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set from code; the listener is given no
                // text and reads it back through getText.
                if (listener != null) {
                    listener.onContentChanged();
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /** The entered text, trimmed. */
    public String getText() {
        // Trimmed, so input of only spaces reads as empty.
        return editText.getText().toString().trim();
    }

    public void setCustomInputContentChangeListener(CustomInputContentChangeListener listener) {
        this.listener = listener;
    }
}
