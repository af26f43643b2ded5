/*
 * Input field for decimal amounts. A text watcher, attached in both constructors, cuts the input
 * to at most two digits after the point, collapses a leading "00" to "0" and clears text that
 * starts with a point. Corrections are made through setText, which runs the same watcher again on
 * the new text. The final content is then passed to the single optional SimpleTextWatcher set by
 * setTextWatcher. setId also reports id changes to the dark-mode manager.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleTextWatcher;

import skin.support.widget.SkinCompatEditText;

import app.darkmode.DarkModeManager;

public class DecimalEditText extends SkinCompatEditText {
    // Patch hook consulted at the start of each method
    public static Thunder thunder;

    /**
     * Single downstream listener: setting another one replaces it, and null stops forwarding.
     */
    SimpleTextWatcher textWatcher;

    // Keeps at most two decimal places and rejects leading "00" and "."
    SimpleTextWatcher formatWatcher = new SimpleTextWatcher() {
        public static Thunder thunder;

        @Override
        public void afterTextChanged(Editable s) {
            if (thunder != null) {
                Class[] paramTypes = {Editable.class};
                if (ThunderUtil.canDrop(new Object[]{s}, paramTypes, this, thunder, false, 16200)) {
                    ThunderUtil.dropVoid(new Object[]{s}, paramTypes, this, thunder, false, 16200);
                    return;
                }
            }
            ThunderUtil.canTrace(16200);
            // Checks run on the trimmed text, so surrounding whitespace cannot hide a leading "00"
            // or ".".
            String text = s.toString().trim();
            if (text.startsWith("00")) {
                setText("0");
                setSelection(1);
            }
            // A leading point clears the field and returns early. The re-entrant pass triggered by
            // setText("") is what passes the empty text on to textWatcher.
            if (text.startsWith(".")) {
                setText("");
                return;
            }
            // Example: "12.345" splits into "12" and "345", so overflow is 1. The text becomes
            // "12.34" and the cursor moves to its end.
            String[] split = text.split("\\.");
            if (split.length > 1) {
                String decimal = split[1];
                int overflow = decimal.length() - 2;
                if (overflow > 0) {
                    text = text.substring(0, text.length() - overflow);
                    setText(text);
                    setSelection(text.length());
                }
            }
            // getText() is used rather than s, so the listener sees the content after any
            // correction made above.
            if (textWatcher != null) {
                textWatcher.afterTextChanged(getText());
            }
        }
    };

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachWatcher();
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachWatcher();
    }

    private void attachWatcher() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16004)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16004);
            return;
        }
        ThunderUtil.canTrace(16004);
        addTextChangedListener(formatWatcher);
    }

    @Override
    public void setId(int id) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(id)}, paramTypes, this, thunder, false, 16005)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(id)}, paramTypes, this, thunder, false, 16005);
                return;
            }
        }
        ThunderUtil.canTrace(16005);
        // The old id is read before super.setId replaces it, so the manager receives both values.
        int oldID = getId();
        super.setId(id);
        DarkModeManager.instance.traceViewIdChange(oldID, id);
    }

    public void setTextWatcher(SimpleTextWatcher watcher) {
        textWatcher = watcher;
    }
}
