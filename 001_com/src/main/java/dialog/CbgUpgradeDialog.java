/*
 * Holds the latest update data and force flag in fields, because the base dialog can pass them in
 * before or after onCreate builds the views. Each change, and onCreate itself, runs bind, which
 * applies whatever is held so far. The dialog is the click listener for its own confirm and cancel
 * buttons.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cbgbase.R;
import com.netease.cbgbase.upgrade.CheckUpdateData;
import com.netease.cbgbase.upgrade.UpgradeAndInstallViewHolder;

import upgrade.AbstractUpgradeDialog;

/**
 * The app's upgrade progress dialog: the base upgrade layout with the new version's data, the
 * download's progress on its confirm button, and no way out while the upgrade is forced.
 */
public class CbgUpgradeDialog extends AbstractUpgradeDialog {
    private UpgradeAndInstallViewHolder viewHolder;
    private CheckUpdateData updateData;
    private boolean force;

    public CbgUpgradeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_upgrade);
        viewHolder = new UpgradeAndInstallViewHolder(findViewById(R.id.layout_main));
        viewHolder.confirmButton.setOnClickListener(this);
        viewHolder.cancelButton.setOnClickListener(this);
        // Applies any data or force flag that arrived before the layout existed.
        bind();
    }

    @Override
    public void onUpgradeDataChanged(CheckUpdateData updateData) {
        this.updateData = updateData;
        bind();
    }

    @Override
    public void onForceChanged(boolean force) {
        this.force = force;
        bind();
    }

    /** progress is the download's percentage. */
    @Override
    public void onDownloadProgress(int progress, long remaining) {
        // Progress reported before onCreate has built the views is dropped.
        if (viewHolder != null) {
            viewHolder.confirmButton.setText("下载中 " + progress + "%");
        }
    }

    private void bind() {
        // This runs before the view check, so a forced upgrade blocks dismissal even when bind
        // runs before onCreate.
        setCancelable(!force);
        if (viewHolder == null) {
            return;
        }
        if (updateData != null) {
            viewHolder.updateView(updateData, true, false);
        }
        // Hiding both buttons leaves the confirm button as the only way forward.
        if (force) {
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.closeButton.setVisibility(View.GONE);
        }
    }
}
