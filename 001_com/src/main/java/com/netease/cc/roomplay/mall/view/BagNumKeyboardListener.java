package com.netease.cc.roomplay.mall.view;

import com.netease.cc.util.KeyboardUtil;

/**
 * When the keyboard closes, the typed count is taken: kept within 1 and the maximum (0 when the
 * maximum is 0), and anything that is not a number keeps the current count.
 */
class BagNumKeyboardListener implements KeyboardUtil.KeyboardListener {
    private final BagNumPickerView picker;

    BagNumKeyboardListener(BagNumPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
    }

    @Override
    public void onKeyboardHide() {
        int num = picker.currentNum;
        try {
            num = Integer.parseInt(picker.inputEdit.getText().toString().trim());
        } catch (NumberFormatException ignored) {
        }
        num = Math.max(Math.min(num, picker.maxNum), picker.maxNum == 0 ? 0 : 1);
        picker.currentNum = num;
        picker.setText(num);
        picker.inputEdit.clearFocus();
    }
}
