/*
 * A confirm dialog that asks for a code to be typed and passes the typed text to a callback when
 * OK is pressed. The OK button text turns red only while the trimmed input equals randomCode and
 * is gray otherwise. The press still reaches the callback whatever was typed. Auto-dismiss is
 * turned off in the builder, so the callback decides whether to close the dialog. The listener
 * methods and onCreate first defer to ThunderUtil when the static thunder is set and canDrop
 * accepts the call.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.dialog.CustomDialog;

public class VerifyConfirmDialog extends CustomDialog {
    private EditText etVerifyCode;
    private String randomCode;
    private TextView tvTitle;
    public static Thunder thunder;

    public VerifyConfirmDialog(Context context, String title, final String verifyMsg, final
    OnVerifyCallBack callBack) {
        super(context, new Builder(context).setAutoDismiss(false).setView(LayoutInflater.from
                (context).inflate(R.layout.layout_dialog_verify_code, null)).setNegativeButton("取消", null));
        // With a null callBack, pressing OK does nothing here, since this listener never dismisses
        // the dialog.
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, which}, paramTypes, this, thunder,
                            false, 2203)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, paramTypes, this, thunder,
                                false, 2203);
                        return;
                    }
                }
                if (callBack != null) {
                    // The raw, untrimmed text is passed on, while the color check below compares
                    // the trimmed text.
                    callBack.onVerify(etVerifyCode.getText().toString(), dialog, which);
                }
            }
        });
        mView = mBuilder.getView();
        // The title, code field and message are looked up in the view held by the builder.
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        etVerifyCode = (EditText) mView.findViewById(R.id.et_verify_code);
        etVerifyCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final
            int count) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{CharSequence.class, int.class, int.class, int
                            .class};
                    if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, paramTypes,
                            this, thunder, false, 2204)) {
                        ThunderUtil.dropVoid(new Object[]{s, start, before, count}, paramTypes,
                                this, thunder, false, 2204);
                        return;
                    }
                }
                // String.valueOf turns a null randomCode into the text "null". Before
                // setRandomCode is called, typing exactly that word is the only input that
                // matches.
                boolean enable = TextUtils.equals(etVerifyCode.getText().toString().trim(), String
                        .valueOf(randomCode));
                // Only the text color changes; the button stays clickable either way.
                btnConfirm.setTextColor(enable ? getContext().getResources().getColor(R.color
                        .base_btn_custom_red_dialog) : getContext().getResources().getColor(R.color
                        .color_gray));
            }
        });
        TextView tvVerifyMsg = (TextView) mView.findViewById(R.id.tv_verify_msg);
        tvVerifyMsg.setText(verifyMsg);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder,
                    false, 2205)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder,
                        false, 2205);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Sets the initial gray after super.onCreate; the watcher recolors the button only on
        // later text changes.
        btnConfirm.setTextColor(getContext().getResources().getColor(R.color.color_gray));
    }

    /**
     * Setting the code does not recolor the button; the color is recomputed on the next text
     * change.
     */
    public void setRandomCode(final String randomCode) {
        this.randomCode = randomCode;
    }

    /**
     * Exposes the input field so callers can read or prefill it.
     */
    public EditText getEtVerifyCode() {
        return etVerifyCode;
    }

    /**
     * Receives the typed code together with the dialog and the button index, and is responsible
     * for dismissing the dialog.
     */
    public interface OnVerifyCallBack {
        void onVerify(String verifyCode, DialogInterface dialog, int which);
    }
}
