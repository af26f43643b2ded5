package com.netease.ccdsroomsdk.activity.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** Stand-in for the live-room SDK's chat input field: a plain text field that says when the back key hides its keyboard. */
public class ClipEditText extends AppCompatEditText {
    public interface OnHideSoftInputListener {
        void onHideSoftInput();
    }

    private OnHideSoftInputListener hideListener;

    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHideSoftInputListener(OnHideSoftInputListener listener) {
        this.hideListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hideListener != null) {
            hideListener.onHideSoftInput();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
