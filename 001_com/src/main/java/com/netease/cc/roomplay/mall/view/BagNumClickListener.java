/*
 * Routes the number picker's minus and plus taps by view id to decreaseNum or increaseNum on the
 * picker; any other id does nothing.
 */
package com.netease.cc.roomplay.mall.view;

import android.view.View;

import com.netease.cc.sdkwrapper.R;

/** The picker's minus and plus buttons. */
class BagNumClickListener implements View.OnClickListener {
    private final BagNumPickerView picker;

    BagNumClickListener(BagNumPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_decrease) {
            picker.decreaseNum();
        } else if (v.getId() == R.id.btn_increase) {
            picker.increaseNum();
        }
    }
}
