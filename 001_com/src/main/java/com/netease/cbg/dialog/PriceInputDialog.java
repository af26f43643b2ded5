/*
 * Dialog for typing a price in a custom view, with the confirm button enabled only while the
 * entered value is at or above the minimum in priceRange. onCreate finds the two inputs, attaches
 * the watcher to the first one, presets the second one to 10 and disables confirm. The watcher
 * strips leading zeros, disables confirm below the minimum and clamps values above the maximum.
 * setPriceRange must be called before digits are typed, because the watcher reads it. The keyboard
 * is requested after a short delay on create and again on every show.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.config.group.CoinsHelperConfigGroup;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.KeyboardUtil;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.dialog.CustomDialog;
import filter.InputLengthFilter;

public class PriceInputDialog extends CustomDialog {
    public static Thunder thunderState;

    private EditText numberInput;
    private EditText digitsInput;

    private CoinsHelperConfigGroup priceRange;

    /**
     * Calling setText inside the watcher re-enters it with the new text, so each branch that edits
     * returns or ends right after the change. Example with min 10 and max 5000: "5" disables
     * confirm. "7000" enables confirm and is rewritten to "5000" with the cursor at the end, and
     * the re-entry for "5000" keeps it enabled.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        public static Thunder thunderState;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, thunderState, false, 11939)) {
                ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, thunderState, false, 11939);
                return;
            }
            ThunderUtil.canTrace(11939);
            super.onTextChanged(s, start, before, count);
            try {
                String content = numberInput.getText().toString().trim();
                // strip leading zeros
                if (content.startsWith("0")) {
                    if (content.length() > 1) {
                        numberInput.setText(content.substring(1));
                    } else {
                        numberInput.setText("");
                    }
                    return;
                } else if (TextUtils.isEmpty(content)) {
                    disableButton(btnConfirm);
                    return;
                }

                // Digits beyond the long range throw NumberFormatException, which is printed and
                // leaves the button state unchanged.
                long priceToInt = Long.valueOf(numberInput.getText().toString().trim());

                if (priceToInt < priceRange.getCoinBuyMin().getValue()) {
                    disableButton(btnConfirm);
                    return;
                }

                // Reached for any value at or above the minimum, including values about to be
                // clamped.
                enableButton(btnConfirm);

                // clamp to the maximum
                if (priceToInt > priceRange.getCoinBuyMax().getValue()) {
                    numberInput.setText(String.valueOf(priceRange.getCoinBuyMax().getValue()));
                    numberInput.setSelection(numberInput.getText().toString().trim().length());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private void disableButton(Button button) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{button}, new Class[]{Button.class}, this, thunderState, false, 11975)) {
            ThunderUtil.dropVoid(new Object[]{button}, new Class[]{Button.class}, this, thunderState, false, 11975);
            return;
        }
        ThunderUtil.canTrace(11975);
        button.setEnabled(false);
        button.setTextColor(getContext().getResources().getColor(R.color.color_gray));
    }

    private void enableButton(Button button) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{button}, new Class[]{Button.class}, this, thunderState, false, 11978)) {
            ThunderUtil.dropVoid(new Object[]{button}, new Class[]{Button.class}, this, thunderState, false, 11978);
            return;
        }
        ThunderUtil.canTrace(11978);
        button.setEnabled(true);
        button.setTextColor(getContext().getResources().getColor(R.color.btn_custom_red_dialog));
    }

    private void showKeyboard() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11977)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11977);
            return;
        }
        ThunderUtil.canTrace(11977);
        // Before onCreate has set numberInput, the request is skipped.
        if (numberInput == null) {
            return;
        }

        numberInput.postDelayed(new Runnable() {
            public static Thunder thunderState;

            @Override
            public void run() {
                if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 12042)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 12042);
                    return;
                }
                ThunderUtil.canTrace(12042);
                KeyboardUtil.showKeyboard(numberInput);
            }
        }, 50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 11974)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 11974);
            return;
        }
        ThunderUtil.canTrace(11974);

        super.onCreate(savedInstanceState);
        // Both inputs must exist in the custom view passed to the constructor.
        numberInput = (EditText) getCustomView().findViewById(R.id.et_num_input);
        digitsInput = (EditText) getCustomView().findViewById(R.id.et_num_input2);

        showKeyboard();
        // Only numberInput is watched; digitsInput gets no range check here.
        numberInput.addTextChangedListener(textWatcher);
        digitsInput.setText("10");
        digitsInput.setFilters(new InputFilter[]{new InputLengthFilter(2)});
        digitsInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Confirm starts disabled whatever text is present, until the watcher sees a value at or
        // above the minimum.
        disableButton(btnConfirm);
    }

    @Override
    public void show() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11976)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 11976);
            return;
        }
        ThunderUtil.canTrace(11976);
        super.show();
        // The keyboard is requested on every show, not only the first one handled in onCreate.
        showKeyboard();
    }

    public PriceInputDialog(Context context, View customView, DialogInterface.OnClickListener confirmListener) {
        // Uses the plain Builder, so the positive label 确定 is kept rather than swapped as
        // CustomDialogBuilder does. The negative button gets no listener.
        super(context, new Builder(context).setCustomView(customView).setPositiveText("确定", confirmListener).setNegativeText("取消", null));
    }

    public void setPriceRange(CoinsHelperConfigGroup priceRange) {
        // Read by the watcher for every non-empty entry that does not start with zero.
        this.priceRange = priceRange;
    }
}
