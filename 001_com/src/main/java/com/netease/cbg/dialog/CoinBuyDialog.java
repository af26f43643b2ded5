/*
 * Shows a coin-amount entry dialog with confirm and cancel buttons, and keeps confirm enabled only
 * while the entered amount is valid. onCreate binds the input field, attaches the text watcher and
 * starts with confirm disabled. The watcher strips leading zeros, disables confirm below
 * coinHelperConfig.buy_min and clamps values above buy_max. Both onCreate and show schedule the
 * soft keyboard for the input field. setCoinHelperConfig must be called before the user types,
 * because the watcher reads the config without a null check.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CoinHelperConfig;
import com.netease.cbg.util.InputTools;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.dialog.CustomDialog;

public class CoinBuyDialog extends CustomDialog {
    public static Thunder thunder;
    private EditText etNumInput;
    private CoinHelperConfig coinHelperConfig;

    public CoinBuyDialog(Context context, View view, DialogInterface.OnClickListener confirmListener) {
        // The supplied view must contain an EditText with id et_num_input, which onCreate looks up
        // in mView.
        super(context, new CustomDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If ThunderUtil.canDrop accepts the call, ThunderUtil.dropVoid runs in place of the body;
        // the same guard opens the other overridden and helper methods.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 2088)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 2088);
        } else {
            super.onCreate(savedInstanceState);
            etNumInput = mView.findViewById(R.id.et_num_input);
            showKeyboardDelayed();

            etNumInput.addTextChangedListener(textWatcher);
            // Confirm starts disabled because the field starts empty; the watcher enables it once
            // a valid amount is typed.
            disableButton(btnConfirm);
        }
    }

    public void setCoinHelperConfig(CoinHelperConfig coinHelperConfig) {
        this.coinHelperConfig = coinHelperConfig;
    }

    private void disableButton(Button btn) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{btn}, new Class[]{Button.class}, this, thunder, false, 2089)) {
            ThunderUtil.dropVoid(new Object[]{btn}, new Class[]{Button.class}, this, thunder, false, 2089);
        } else {
            btn.setEnabled(false);
            btn.setTextColor(getContext().getResources().getColor(R.color.color_gray));
        }
    }

    /**
     * Initialized when the dialog is constructed, so it is non-null by the time onCreate attaches
     * it.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        public static Thunder thunder;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{s, start, before, count},
                    new Class[]{CharSequence.class, int.class, int.class, int.class}, this, thunder, false, 2086)) {
                ThunderUtil.dropVoid(new Object[]{s, start, before, count},
                        new Class[]{CharSequence.class, int.class, int.class, int.class}, this, thunder, false, 2086);
            } else {
                super.onTextChanged(s, start, before, count);
                try {
                    String num = etNumInput.getText().toString().trim();
                    // Setting the text fires this watcher again, so removing one zero per pass
                    // handles several: 005 becomes 05, then 5, and a lone 0 becomes empty.
                    if (num.startsWith("0")) {
                        if (num.length() > 1)
                            etNumInput.setText(num.substring(1));
                        else
                            etNumInput.setText("");
                        return;
                    }
                    if (TextUtils.isEmpty(num)) {
                        disableButton(btnConfirm);
                        return;
                    }

                    // Input too large for an int, such as 9999999999, throws
                    // NumberFormatException, which is caught below and leaves the button state as
                    // it was.
                    int inputCoinNum = Integer.valueOf(etNumInput.getText().toString().trim());
                    if (inputCoinNum < coinHelperConfig.buy_min) {
                        disableButton(btnConfirm);
                        return;
                    }

                    enableButton(btnConfirm);

                    // With buy_min 10 and buy_max 500, typing 7 keeps confirm disabled, while 600
                    // enables it and is rewritten to 500; the rewrite triggers the watcher again,
                    // which then sees 500 and keeps confirm enabled.
                    if (inputCoinNum > coinHelperConfig.buy_max) {
                        etNumInput.setText(String.valueOf(coinHelperConfig.buy_max));
                        // Moves the cursor to the end of the clamped text.
                        etNumInput.setSelection(etNumInput.getText().toString().trim().length());
                    }
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
            }
        }
    };

    private void enableButton(Button btn) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{btn}, new Class[]{Button.class}, this, thunder, false, 2092)) {
            ThunderUtil.dropVoid(new Object[]{btn}, new Class[]{Button.class}, this, thunder, false, 2092);
        } else {
            btn.setEnabled(true);
            btn.setTextColor(getContext().getResources().getColor(R.color.btn_custom_red_dialog));
        }
    }

    @Override
    public void show() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2090)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2090);
        } else {
            super.show();
            showKeyboardDelayed();
        }
    }

    private void showKeyboardDelayed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2091)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2091);
        } else {
            // Returns without scheduling while onCreate has not yet bound the input field.
            if (etNumInput == null) {
                return;
            }
            // The keyboard request is posted on the input view with a 50 ms delay rather than made
            // immediately.
            etNumInput.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2087)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2087);
                    } else {
                        InputTools.showKeyboard(etNumInput);
                    }
                }
            }, 50);
        }
    }
}
