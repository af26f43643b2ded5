/*
 * A URLSpan that hands each click first to an optional listener and draws in either a set color or
 * the paint's link color. When the listener returns true for the span's URL, the default URLSpan
 * click handling is skipped.
 */
package com.netease.cbgbase.widget.richtext;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.ColorInt;

import ui.richtext.LinkSpanOptions;
import ui.richtext.UrlClickListener;

/**
 * 链接大部分通过URLSpan本身处理后进行链接调取。
 * 实现UrlClick拦截。
 */
public class LongCallableURLSpan extends URLSpan {
    private UrlClickListener clickInterceptor;
    /**
     * -1 means no custom color was set; updateDrawState then uses the paint's linkColor.
     */
    private int customColor = -1;
    /**
     * False until setUnderlineText(true) is called, so links draw without underline by default.
     */
    private boolean underlineText;

    public LongCallableURLSpan(String url,
                               UrlClickListener clickInterceptor,
                               LinkSpanOptions linkSpanOptions
    ) {
        super(url);
        this.clickInterceptor = clickInterceptor;
    }

    @Override
    public void onClick(View widget) {
        if (clickInterceptor != null && clickInterceptor.onUrlClick(getURL())) {
            return;
        }
        super.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(customColor == -1 ? ds.linkColor : customColor);
        ds.setUnderlineText(underlineText);
    }

    public void setCustomColor(@ColorInt int customColor) {
        this.customColor = customColor;
    }

    public void setUnderlineText(boolean underlineText) {
        this.underlineText = underlineText;
    }
}
