/*
 * Shows a dialog that displays a coordinate string and asks for an entry of 3 to 9 characters,
 * then reports the outcome through MineRexDialogListener. The constructor inflates
 * minerex_dialog2, finds the views, writes the coordinate with semicolons turned into spaces, and
 * wires both buttons once. Submit stores the trimmed text and checks its length; on success it
 * hides the keyboard, cancels the dialog and then calls the listener. Cancel does the same without
 * validation. In each method, a non-null static thunder field that ThunderUtil.canDrop approves
 * sends the call through ThunderUtil instead of the body.
 */
package com.netease.cbg.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

public class MineRexDialog {

    private Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private TextView coordinateView;
    private EditText valueInput;
    private Button cancelButton;
    private Button submitButton;

    private String inputValue = null;
    private MineRexDialogListener listener;

    /**
     * coordinate must be non-null, since setCoordinate calls replaceAll on it.
     */
    public MineRexDialog(Activity activity, MineRexDialogListener listener, String coordinate) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = new Dialog(this.activity, R.style.CbgDialog);
        dialog.setContentView(R.layout.minerex_dialog2);

        titleView = (TextView) dialog.findViewById(R.id.minerex_dialog_title);
        coordinateView = (TextView) dialog.findViewById(R.id.minerex_coordinate);
        valueInput = (EditText) dialog.findViewById(R.id.minerex_value);
        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        submitButton = (Button) dialog.findViewById(R.id.submit);
        // This runs only after the views are found, because it writes to coordinateView.
        setCoordinate(coordinate);
        setupButtons();
    }

    public void show() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3549)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3549);
            return;
        }
        try {
            dialog.show();
            showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{title}, new Class[]{String.class}, this, thunder, false, 3550)) {
            ThunderUtil.dropVoid(new Object[]{title}, new Class[]{String.class}, this, thunder, false, 3550);
            return;
        }
        this.titleView.setText(title);
    }

    public void setCoordinate(String coordinate) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{coordinate}, new Class[]{String.class}, this, thunder, false, 3551)) {
            ThunderUtil.dropVoid(new Object[]{coordinate}, new Class[]{String.class}, this, thunder, false, 3551);
            return;
        }
        // replaceAll treats ";" as a regex that matches itself literally, so "12;34" is shown as
        // "12 34".
        this.coordinateView.setText(coordinate.replaceAll(";", " "));
    }

    public void clear() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3552)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3552);
            return;
        }
        this.valueInput.setText("");
    }

    /**
     * Returns this dialog's last submitted entry, even one rejected by the length check, or null
     * before any submit.
     */
    public String getMKeyValue() {
        return inputValue;
    }

    private void setupButtons() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3553)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3553);
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3547)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3547);
                    return;
                }
                // The keyboard is hidden before cancel because hideKeyboard needs the dialog's
                // focused view for the window token.
                hideKeyboard();
                dialog.cancel();
                if (listener != null) {
                    listener.onMineRexDialogNegativeClick();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3548)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3548);
                    return;
                }
                // The trimmed text is kept even when the check below fails.
                inputValue = valueInput.getText().toString().trim();
                int length = inputValue.length();
                // Accepts 3 to 9 characters inclusive after trimming. "ab" (2) and "1234567890"
                // (10) get the error toast and the dialog stays open, while "abc" and " abc "
                // pass.
                if (length < 3 || length > 9) {
                    ToastUtils.show(activity, "输入错误");
                    return;
                }
                hideKeyboard();
                dialog.cancel();
                if (listener != null) {
                    listener.onMineRexDialogPositiveClick(inputValue);
                }
            }
        });
    }

    public boolean isShowing() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3554)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3554);
        }
        // The null check guards isShowing, although the constructor always assigns dialog.
        return dialog != null && dialog.isShowing();
    }

    private void showKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3555)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3555);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(valueInput, 0);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden by hideKeyboard on the
        // cancel or successful-submit path.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3556)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3556);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view that currently has focus in the dialog.
        imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * The negative call fires only from the cancel button; the dialog being cancelled any other
     * way does not reach it.
     */
    public interface MineRexDialogListener {
        void onMineRexDialogPositiveClick(String mkeyValue);

        void onMineRexDialogNegativeClick();
    }

    /**
     * When this field is null, every guard is skipped and each method runs its own body.
     */
    public static Thunder thunder;
}
