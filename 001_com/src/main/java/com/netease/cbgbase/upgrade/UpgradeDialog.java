/*
 * Shows the upgrade prompt. onCreate builds the view holder and makes this dialog the click
 * listener for both buttons. It then replays any update data and force flag that arrived before
 * the view existed. setCheckData works before or after onCreate: before, the data waits in a
 * field; after, it goes straight into the holder. A forced update hides the cancel button.
 */
package com.netease.cbgbase.upgrade;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.NetworkUtil;

public class UpgradeDialog extends AbsUpgradeDialog {

    private UpdateViewHolder viewHolder;
    /**
     * Holds data passed to setCheckData before onCreate; onCreate replays it once the holder
     * exists.
     */
    private NewVersionChecker.CheckUpdateData checkData;

    public UpgradeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_upgrade);
        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.layout_header);
        headerContainer.addView(dialogHelper.createUpgradeDialogHeader(getContext(), headerContainer));
        setCancelable(false);
        viewHolder = new UpdateViewHolder(findViewById(R.id.layout_main));
        viewHolder.btnCancel.setOnClickListener(this);
        viewHolder.btnConfirm.setOnClickListener(this);
        viewHolder.btnCancel.setText("暂不更新");
        // Must run after the holder is built, because the label is set on its confirm button.
        updateConfirmButtonText();
        if (checkData != null) {
            setCheckData(checkData);
        }
        // Reapplies the stored force flag now that the cancel button exists to hide or show.
        setForceUpdate(mIsForceUpdate);
    }

    public void setCheckData(NewVersionChecker.CheckUpdateData checkData) {
        // Before onCreate the holder is null, so the data is only kept and the button text update
        // is skipped.
        if (viewHolder == null) {
            this.checkData = checkData;
        } else {
            viewHolder.setCheckData(checkData);
            updateConfirmButtonText();
        }
        // checkData must be non-null, because its force flag is read on both paths.
        setForceUpdate(checkData.isForceUpdate());
    }

    private void updateConfirmButtonText() {
        String text = "使用流量下载";
        // Wi-Fi, or no network at all, switches to the second label, so only a non-Wi-Fi
        // connection keeps the first label. The non-short-circuit | runs both checks every time.
        if (NetworkUtil.isWifi(getContext()) | !NetworkUtil.isNetworkAvailable(getContext())) {
            text = "立即体验";
        }
        viewHolder.btnConfirm.setText(text);
    }

    @Override
    public void setForceUpdate(boolean isForce) {
        super.setForceUpdate(isForce);
        if (viewHolder != null) {
            if (isForce) {
                viewHolder.btnCancel.setVisibility(View.GONE);
            } else {
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
            }
        }
    }
}
