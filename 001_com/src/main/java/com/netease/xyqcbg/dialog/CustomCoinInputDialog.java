/*
 * Asks the user for a coin amount in a CustomDialog with 确定 and 取消 buttons. A text watcher checks
 * every edit: it strips a leading zero, keeps 确定 disabled below 200, and clamps anything above
 * maxPrice to maxPrice. onCreate binds the input, adds the watcher and disables 确定 while the field
 * is empty. onCreate and show() both ask for the soft keyboard after a 50 ms delay. setMaxPrice
 * sets the upper limit the watcher clamps to.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.xyqcbg.common.InputTools;

public class CustomCoinInputDialog extends CustomDialog {
    public static Thunder thunder;
    //region view
    private EditText inputEdit;
    /**
     * Each setText inside this watcher changes the text again, so the watcher runs once more on
     * the new value.
     */
    private SimpleTextWatcher priceTextWatcher = new SimpleTextWatcher() {
        public static Thunder thunder;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{CharSequence.class, int.class, int.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 22399)) {
                    ThunderUtil.dropVoid(new Object[]{s, start, before, count}, argTypes, this, thunder, false, 22399);
                    return;
                }
            }
            ThunderUtil.canTrace(22399);
            super.onTextChanged(s, start, before, count);
            try {
                String inputNum = getInputEdit().getText().toString().trim();
                // A leading zero is removed one at a time. For example, "0250" becomes "250", and
                // the nested run then checks 250. A lone "0" becomes empty, and the nested run
                // disables the button.
                if (inputNum.startsWith("0")) {
                    if (inputNum.length() > 1)
                        getInputEdit().setText(inputNum.substring(1));
                    else
                        getInputEdit().setText("");
                } else if (TextUtils.isEmpty(inputNum)) {
                    disableButton(btnConfirm);
                } else {
                    // Input too large for an int throws NumberFormatException, which is caught
                    // below; an all-digit value is then treated as above maxPrice and clamped.
                    int current = Integer.parseInt(getInputEdit().getText().toString().trim()); // 输入金额
                    // The minimum amount is 200. An input of 150 leaves 确定 disabled, and 200
                    // enables it.
                    if (current < 200) {
                        disableButton(btnConfirm);
                    } else {
                        enableButton(btnConfirm);
                        // With maxPrice 5000, typing 6000 sets the text to "5000" and moves the
                        // cursor to the end. The nested run sees 5000, which passes.
                        if (current > maxPrice) {
                            getInputEdit().setText(String.valueOf(maxPrice));
                            getInputEdit().setSelection(getInputEdit().getText().toString().trim().length());
                        }
                    }

                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                String tooLarge = getInputEdit().getText().toString().trim();
                // Only non-empty, all-digit text is clamped here. Any other text that fails to
                // parse returns and leaves the button as it was.
                if (!TextUtils.isEmpty(tooLarge) && TextUtils.isDigitsOnly(tooLarge)) {
                    enableButton(btnConfirm);
                    getInputEdit().setText(String.valueOf(maxPrice));
                    getInputEdit().setSelection(getInputEdit().getText().toString().trim().length());
                }
                return;
            }
        }
    };
    //endregion
    private long maxPrice = 0;

    /**
     * The layout is inflated here. 确定 calls the given listener, and 取消 gets no listener.
     */
    public CustomCoinInputDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        super(
                context,
                new CustomDialog.Builder(context)
                        .setView(LayoutInflater.from(context).inflate(R.layout.xyq_layout_custom_input_coin, null))
                        .setPositiveButton("确定", onClickListener)
                        .setNegativeButton("取消", null));
    }

    /**
     * Greys out the button and disables it, so the amount cannot be confirmed.
     */
    private void disableButton(Button button) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Button.class};
            if (ThunderUtil.canDrop(new Object[]{button}, argTypes, this, thunder, false, 22447)) {
                ThunderUtil.dropVoid(new Object[]{button}, argTypes, this, thunder, false, 22447);
                return;
            }
        }
        ThunderUtil.canTrace(22447);
        button.setEnabled(false);
        button.setTextColor(getContext().getResources().getColor(R.color.color_gray_1));
    }

    /**
     * Enables the button and gives it the red dialog text colour.
     */
    private void enableButton(Button button) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Button.class};
            if (ThunderUtil.canDrop(new Object[]{button}, argTypes, this, thunder, false, 22450)) {
                ThunderUtil.dropVoid(new Object[]{button}, argTypes, this, thunder, false, 22450);
                return;
            }
        }
        ThunderUtil.canTrace(22450);
        button.setEnabled(true);
        button.setTextColor(getContext().getResources().getColor(R.color.btn_custom_red_dialog));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22446)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22446);
                return;
            }
        }
        ThunderUtil.canTrace(22446);
        super.onCreate(savedInstanceState);
        // The input is looked up in mView from the parent dialog. This runs after super.onCreate,
        // which sets that view up.
        inputEdit = (EditText) mView.findViewById(R.id.et_num_input);
        showKeyboard();
        // The watcher is added after binding and before the first disableButton, so the dialog
        // opens with an empty field and a disabled 确定.
        inputEdit.addTextChangedListener(priceTextWatcher);
        disableButton(btnConfirm);
    }

    @Override
    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22448)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22448);
                return;
            }
        }
        ThunderUtil.canTrace(22448);
        super.show();
        showKeyboard();
    }

    /**
     * Before onCreate the input is null, and this returns without doing anything.
     */
    private void showKeyboard() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22449)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22449);
                return;
            }
        }
        ThunderUtil.canTrace(22449);
        if (inputEdit == null) {
            return;
        }

        // The keyboard request is posted with a 50 ms delay on the input view, not made at once.
        inputEdit.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22595)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 22595);
                        return;
                    }
                }
                ThunderUtil.canTrace(22595);
                InputTools.showKeyboard(getInputEdit());
            }
        }, 50);
    }

    /**
     * Returns null until onCreate has run.
     */
    public EditText getInputEdit() {
        return inputEdit;
    }

    /**
     * Sets the upper limit the watcher clamps to. It keeps its default of 0 until this is called,
     * so a valid amount typed before then is clamped to "0" and then cleared by the leading-zero
     * rule.
     */
    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

}
