/*
 * Base dialog for the upgrade flow. Every setContentView overload sets the content and then sizes
 * the window to 85% of the screen width. onClick routes the btn_cancel and btn_confirm ids to
 * listeners that the caller injects. Cancel dismisses the dialog before it notifies its listener,
 * while confirm leaves dismissal to its listener. A static, replaceable UpgradeDialogHelper builds
 * the header views, so swapping it with setDialogHelper affects every dialog that reads it
 * afterwards.
 */
package com.netease.cbgbase.upgrade;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.R;
import com.netease.cbgbase.dialog.BaseDialog;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.ViewUtils;

public class AbsUpgradeDialog extends BaseDialog implements View.OnClickListener {
    protected boolean mIsForceUpdate;
    protected View.OnClickListener mOnConfirmClickListener;
    protected View.OnClickListener mOnCancelClickListener;

    /**
     * Static, so all instances share it. The default inflates the two header layouts with
     * attachToRoot false, so the caller must add the returned view to the parent itself.
     */
    protected static UpgradeDialogHelper dialogHelper = new UpgradeDialogHelper() {
        @Override
        public View createUpgradeDialogHeader(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.base_dialog_upgrade_header, parent, false);
        }

        @Override
        public View createUpgradeInstallDialogHeader(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.base_dialog_upgrade_install_header, parent, false);
        }
    };

    public AbsUpgradeDialog(@NonNull Context context) {
        super(context, R.style.base_UpgradeDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the width override follows the content setup. With a
        // screen width of 1080 it gives (int)(1080 * 0.85) = 918, and the cast drops any fraction.
        ViewUtils.setDialogWidth(this, (int) (ScreenUtil.getWidth(getContext()) * 0.85));
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Uses the same 85% rule as the layout-id overload, so every way of setting content ends
        // with the same dialog width.
        ViewUtils.setDialogWidth(this, (int) (ScreenUtil.getWidth(getContext()) * 0.85));
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewUtils.setDialogWidth(this, (int) (ScreenUtil.getWidth(getContext()) * 0.85));
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.mIsForceUpdate = forceUpdate;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.mOnConfirmClickListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Cancel dismisses first and then notifies the listener, so a listener that opens another
        // dialog runs after this one is closed.
        if (i == R.id.btn_cancel) {
            dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(v);
            }
        } else if (i == R.id.btn_confirm) {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onClick(v);
            }
        }
    }

    /**
     * Static, so the new helper applies to every AbsUpgradeDialog subclass that reads dialogHelper
     * after this call.
     */
    public static void setDialogHelper(UpgradeDialogHelper create) {
        dialogHelper = create;
    }
}
