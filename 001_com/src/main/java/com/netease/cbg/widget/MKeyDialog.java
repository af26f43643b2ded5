/*
 * Wraps an Android Dialog that asks for a six-character entry and reports the result through
 * MKeyDialogListener. It also shows a link button that launches the app named by
 * MKEY_PACKAGE_NAME, or opens MKEY_HOME_PAGE if that package is not installed. The constructor
 * inflates the layout, finds the views and wires every click handler once, so show() can be called
 * again on the same instance. Cancel, and a submit that passes the length check, each hide the
 * keyboard, cancel the dialog and then notify the listener. Each method first checks the static
 * thunder field: when it is set and ThunderUtil.canDrop agrees, ThunderUtil handles the call and
 * the normal body is skipped.
 */
package com.netease.cbg.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

public class MKeyDialog {

    private Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private Button linkButton;
    private EditText valueInput;
    private Button cancelButton;
    private Button submitButton;

    /**
     * Null until submit is first clicked; after that it holds the last trimmed entry, including
     * one that failed the length check.
     */
    private String inputValue = null;
    private MKeyDialogListener listener;

    public static final String MKEY_HOME_PAGE = "http://authenticator.example/";
    public static final String MKEY_PACKAGE_NAME = "com.netease.mkey";

    public MKeyDialog(Activity activity, MKeyDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = new Dialog(this.activity, R.style.CbgDialog);
        dialog.setContentView(R.layout.mkey_dialog);

        // Views are looked up only after setContentView, because before that the dialog has no
        // content to search.
        titleView = (TextView) dialog.findViewById(R.id.mkey_dialog_title);
        linkButton = (Button) dialog.findViewById(R.id.btn_mkey_link);
        valueInput = (EditText) dialog.findViewById(R.id.mkey_value);
        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        submitButton = (Button) dialog.findViewById(R.id.submit);
        // Handlers are attached once here, and the installed check is not repeated, so installing
        // the package while this dialog exists does not change the link button.
        setupLinkButton();
        setupButtons();
    }

    public void show() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3561)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3561);
            return;
        }
        // Any exception from showing the dialog or the keyboard is only printed, so the caller
        // gets no signal; isShowing can be checked afterwards.
        try {
            dialog.show();
            showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{title}, new Class[]{String.class}, this, thunder, false, 3562)) {
            ThunderUtil.dropVoid(new Object[]{title}, new Class[]{String.class}, this, thunder, false, 3562);
            return;
        }
        this.titleView.setText(title);
    }

    public void clear() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3563)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3563);
            return;
        }
        // Only the field is emptied; inputValue keeps the previous submission.
        this.valueInput.setText("");
    }

    /**
     * Returns the value stored by the last submit click, not the field's current text, and null if
     * submit was never clicked.
     */
    public String getMKeyValue() {
        return inputValue;
    }

    private void setupLinkButton() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3564)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3564);
            return;
        }
        // The package is probed with getPackageInfo: NameNotFoundException leaves hasInstalled
        // false, and a normal return marks it installed.
        boolean hasInstalled = false;
        try {
            PackageManager pm = activity.getPackageManager();
            pm.getPackageInfo(MKEY_PACKAGE_NAME, 0);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (hasInstalled) {
            this.linkButton.setText("打开将军令");
            this.linkButton.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 3557)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 3557);
                        return;
                    }
                    // getLaunchIntentForPackage can return null for a package with no launchable
                    // activity, and startActivity then throws; the catch turns any such failure
                    // into a toast instead of a crash.
                    try {
                        hideKeyboard();
                        PackageManager packageManager = activity.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(MKEY_PACKAGE_NAME);
                        activity.startActivity(intent);
                        // The custom animation pair applies to the activity transition that was
                        // just started.
                        activity.overridePendingTransition(R.anim.up_in, R.anim.up_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(activity, "将军令打开失败");
                    }
                }
            });
        } else {
            this.linkButton.setText("下载将军令");
            this.linkButton.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 3558)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 3558);
                        return;
                    }
                    hideKeyboard();
                    // Hands MKEY_HOME_PAGE to whichever app handles ACTION_VIEW for that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MKEY_HOME_PAGE));
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void setupButtons() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3565)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3565);
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3559)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3559);
                    return;
                }
                // The keyboard is hidden before cancel because hideKeyboard reads the dialog's
                // currently focused view for its window token.
                hideKeyboard();
                dialog.cancel();
                if (listener != null) {
                    listener.onMKeyDialogNegativeClick();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3560)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 3560);
                    return;
                }
                // The value is stored before the check, so getMKeyValue also sees rejected input.
                // For example, " 123 456 " trims to "123 456", which has seven characters and
                // fails, while "123456" passes.
                inputValue = valueInput.getText().toString().trim();
                // Only the length is checked, not which characters were typed; a failure leaves
                // the dialog open for another try.
                if (inputValue.length() != 6) {
                    ToastUtils.show(activity, "输入错误");
                    return;
                }
                hideKeyboard();
                dialog.cancel();
                if (listener != null) {
                    listener.onMKeyDialogPositiveClick(inputValue);
                }
            }
        });
    }

    public boolean isShowing() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3566)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3566);
        }
        // The null check guards isShowing, although the constructor always assigns dialog.
        return dialog != null && dialog.isShowing();
    }

    private void showKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3567)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3567);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(valueInput, 0);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard does
        // on each button path that closes the dialog or leaves it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3568)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3568);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently has focus in the dialog.
        imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * The positive call receives the validated six-character value. The negative call comes only
     * from the cancel button, not when the dialog is dismissed some other way.
     */
    public interface MKeyDialogListener {
        void onMKeyDialogPositiveClick(String mkeyValue);

        void onMKeyDialogNegativeClick();
    }

    /**
     * When this field is null, every guard is skipped and each method runs its own body.
     */
    public static Thunder thunder;
}
