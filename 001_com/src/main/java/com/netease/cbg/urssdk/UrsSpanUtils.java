/*
 * Two static UI helpers. One turns a whole string into a clickable, link-coloured span. The other
 * reports whether a runtime permission is currently granted.
 */
package com.netease.cbg.urssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class UrsSpanUtils {
    /**
     * The click span and the colour span both cover the full text; needLine decides whether the
     * text is underlined.
     */
    public static SpannableString createLinkText(String rawText, final View.OnClickListener clickListener, final boolean needLine) {
        final SpannableString spannableString = new SpannableString(rawText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // With a null listener the span is still applied, but clicks do nothing.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                // Uses the paint's link colour; a fixed foreground colour span is also set over
                // the same range below.
                tp.setColor(tp.linkColor);
                tp.setUnderlineText(needLine);
            }
        }, 0, rawText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6189F2")), 0, rawText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 检查是否获取了某项权限
     *
     * @param context 上下文对象
     * @param permission 权限名
     *
     * @return true：已获取， false: 未获取
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // True only when the permission state equals PERMISSION_GRANTED; denied returns false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
