/*
 * Shows a bottom dialog that hosts a PasswordView and turns its events into callbacks. A finished
 * password goes to PswCallBackListener.onCallBack. The cancel button, the keyboard's back area and
 * the back key each report onCancel. Taps on the two sign-way options report "godlike" or "mkey"
 * to OnSignWaySelectListener. Each dismissal clears the typed password and hides the error tip, so
 * the next showing starts empty. pwdView is only set in onCreate, so the public helpers that use
 * it must wait until the dialog has been created.
 */
package com.netease.cbgbase.widget.pswdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.BottomDialog;

/**
 * 输入支付密码的对话框
 */

public class EnterPasswordDialog extends BottomDialog {
    public interface PswCallBackListener {
        void onCancel();
        void onCallBack(String password);
    }

    public interface OnSignWaySelectListener {
        void onSelect(String way);
    }

    /**
     * Null until onCreate runs; clearPsw, setMKeyShow, setGodLikeShow and the dismiss handler all
     * read it.
     */
    private PasswordView pwdView = null;
    private PswCallBackListener mPswCallBackListener = null;
    private OnSignWaySelectListener mWaySelectListener;
    private TextView mTvErrorPswTip;

    public EnterPasswordDialog(Activity context) {
       super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_pop_enter_password);
        pwdView = (PasswordView) findViewById(R.id.pwd_view);
        mTvErrorPswTip = pwdView.getTextErrorPsw();

        // Finishing the input does not dismiss the dialog, so the callback can show an error or
        // call clearPsw and let the user retry.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String psw) {
                if (mPswCallBackListener != null) {
                    mPswCallBackListener.onCallBack(psw);
                }
            }
        });
        pwdView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before onCancel, so the dismiss listener has already cleared the
                // input when the callback fires.
                dismiss();
                if (mPswCallBackListener != null) {
                    mPswCallBackListener.onCancel();
                }
            }
        });
        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPswCallBackListener != null) {
                    mPswCallBackListener.onCancel();
                }
            }
        });

        // Every dismissal path, including a later dismiss() by the caller, resets the view here.
        setOnDismissListener(new DialogInterface.OnDismissListener() { //输入密码框消失
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearPsw();
                getTextErrorPsw().setVisibility(View.INVISIBLE);
            }
        });

        pwdView.mTvGodlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWaySelectListener != null) {
                    mWaySelectListener.onSelect("godlike");
                }
            }
        });

        pwdView.mTvMKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWaySelectListener != null) {
                    mWaySelectListener.onSelect("mkey");
                }
            }
        });


    }

    public void setOnSignWaySelectListener(OnSignWaySelectListener listener) {
        mWaySelectListener = listener;
    }


    /**
     * Both listeners are read only when an event fires, so they may be set before or after show().
     */
    public void setPswCallBackListener(PswCallBackListener listener) {
        mPswCallBackListener = listener;
    }

    public TextView getTextErrorPsw() {
        return mTvErrorPswTip;
    }


    public void clearPsw() {
        pwdView.clearPsw();
    }

    public void setMKeyShow(boolean isShow){
        pwdView.setMKeyShow(isShow);
    }

    public void setGodLikeShow(boolean isShow){
        pwdView.setGodLikeShow(isShow);
    }

    /**
     * The superclass handling runs first and onCancel follows, matching the two click handlers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mPswCallBackListener != null) {
            mPswCallBackListener.onCancel();
        }
    }

}
