package com.netease.xyqcbg.widget.extra;

import android.text.Editable;

import com.netease.cbgbase.common.SimpleTextWatcher;

/**
 * Keeps a price field in yuan: at most two digits after the decimal point.
 */
public class PriceInputTextWatcher extends SimpleTextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf('.');
        if (dot >= 0 && s.length() - dot - 1 > 2) {
            s.delete(dot + 3, s.length());
        }
    }
}
