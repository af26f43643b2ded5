/*
 * Like the downloading dialog it builds base_dialog_upgrade with a header from dialogHelper, but
 * it wires both buttons to this dialog's click handling. Check data and the force flag may arrive
 * before onCreate; they are stored and applied there, and setForceUpdate hides the cancel button
 * whenever the update is forced.
 */
package com.netease.cbgbase.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.cbgbase.R;

/** Offers to install a new version that is already downloaded; a forced update can't be put off. */
public class UpgradeInstallDialog extends AbsUpgradeDialog {
    private UpdateViewHolder viewHolder;
    private NewVersionChecker.CheckUpdateData checkData;

    public UpgradeInstallDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_upgrade);
        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.layout_header);
        headerContainer.addView(dialogHelper.createUpgradeInstallDialogHeader(getContext(), headerContainer));
        setCancelable(false);
        viewHolder = new UpdateViewHolder(findViewById(R.id.layout_main));
        viewHolder.btnConfirm.setOnClickListener(this);
        viewHolder.btnCancel.setOnClickListener(this);
        viewHolder.btnConfirm.setText("已下载完成，马上安装");
        viewHolder.btnCancel.setText("暂不安装");
        // Data set before onCreate is shown now that the views exist.
        if (checkData != null) {
            setCheckData(checkData);
        }
        // Applies the force flag to the cancel button again, now that the button exists.
        setForceUpdate(mIsForceUpdate);
    }

    public void setCheckData(NewVersionChecker.CheckUpdateData checkData) {
        this.checkData = checkData;
        if (viewHolder != null) {
            viewHolder.setCheckData(checkData);
        }
        // The force flag follows the data each time it is set, replacing any flag set earlier.
        setForceUpdate(checkData.isForceUpdate());
    }

    @Override
    public void setForceUpdate(boolean isForce) {
        super.setForceUpdate(isForce);
        if (viewHolder != null) {
            viewHolder.btnCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        }
    }
}
