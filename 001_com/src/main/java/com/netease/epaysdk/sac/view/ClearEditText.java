/*
 * An auto-complete text field whose right-hand compound drawable works as a clear button: it shows
 * only while the field has focus and holds text, and tapping it empties the field. init captures
 * that drawable, registers the view as its own focus and text listener, and hides the icon;
 * onFocusChange and onTextChanged then toggle it through setClearIconVisible. An outside focus
 * listener is kept in a field and called from onFocusChange, so the view's own listener stays
 * installed.
 */
package com.netease.epaysdk.sac.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * 描述：带清除按钮的输入框
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends AutoCompleteTextView implements TextWatcher,
        View.OnFocusChangeListener {

    private Drawable clearIcon;
    private OnFocusChangeListener focusListener;
    /**
     * Cached focus state, because onTextChanged gets no focus argument but must know whether the
     * icon may show.
     */
    private boolean focused;

    public ClearEditText(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        focused = hasFocus();
        // Index 2 of getCompoundDrawables is the right drawable. When only an end drawable was
        // set, the relative array's index 2 supplies it instead.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            clearIcon = getCompoundDrawablesRelative()[2];
        }
        if(clearIcon != null) {
            // setCompoundDrawables uses the drawable's current bounds, so they are set once here
            // to the intrinsic size or the icon would not draw.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // Passing this reaches the override below, which hands ClearEditText instances to the
        // framework instead of storing them in focusListener.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if(focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(focused && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null
                && getCompoundDrawables()[2] == clearIcon) {
            int left = getWidth() - getTotalPaddingRight() - getCompoundDrawablePadding();
            if (event.getX() > left && event.getX() < getWidth()) {
                // Clearing fires onTextChanged with an empty sequence, which hides the icon again.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        if (clearIcon == null) {
            return;
        }
        Drawable right = visible ? clearIcon : null;
        // Only the right slot changes; left, top and bottom drawables are read back and kept.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        if(onFocusChangeListener instanceof ClearEditText) {
            super.setOnFocusChangeListener(onFocusChangeListener);
        } else {
            this.focusListener = onFocusChangeListener;
        }
    }
}
