package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A page's load-error view: its content with a retry button (btnTry), built by the subclass. */
public abstract class ErrorView extends FrameLayout {
    protected android.view.View btnTry;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
    }

    protected abstract void initContentView();

    public void setOnRetryBtnClickListener(OnClickListener listener) {
        if (btnTry != null) {
            btnTry.setOnClickListener(listener);
        }
    }
}
