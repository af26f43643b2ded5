package com.netease.cc.widget.picker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/** Stand-in (live-room SDK): a popup with number wheels; the picked values go to the listener. */
public class PickerPopupWindow extends PopupWindow {
    public interface OnPickListener {
        void onPick(int[] values);
    }

    private final NumberPicker[] pickers;

    /** ranges: {min, max, value} per wheel. */
    public PickerPopupWindow(Context context, int[][] ranges, OnPickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        pickers = new NumberPicker[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            picker.setValue(ranges[i][2]);
            // Each turn of any wheel sends the listener the current values of all the wheels, so
            // it can fire many times while the popup is open.
            picker.setOnValueChangedListener((p, oldValue, newValue) -> listener.onPick(values()));
            pickers[i] = picker;
            root.addView(picker);
        }
        setContentView(root);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public int[] values() {
        int[] values = new int[pickers.length];
        for (int i = 0; i < pickers.length; i++) values[i] = pickers[i].getValue();
        return values;
    }
}
