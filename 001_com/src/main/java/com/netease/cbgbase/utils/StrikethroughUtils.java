/*
 * Returns the text wrapped in a strikethrough span over its full length; the exclusive bounds
 * leave text inserted at either end unstruck.
 */
package com.netease.cbgbase.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class StrikethroughUtils {
    public static CharSequence strikethrough(CharSequence string) {
        SpannableString text = new SpannableString(string);
        text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
