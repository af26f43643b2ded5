/*
 * onCreate inflates base_dialog_upgrade, adds the header made by dialogHelper, binds the body
 * through UpdateViewHolder and hides the cancel button. The setters may run before or after
 * onCreate: each stores its value and calls updateViews, which does nothing until the view holder
 * exists and is called once more at the end of onCreate. The confirm button stays disabled until
 * setDownloadFinish(true).
 */
package com.netease.cbgbase.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.cbgbase.R;

/**
 * Shows the download of a new version in percent; once it is finished the confirm button installs
 * it. It can't be dismissed while downloading.
 */
public class UpgradeDownloadingDialog extends AbsUpgradeDialog {
    private UpdateViewHolder viewHolder;
    private long allFileSize;
    private int progress;
    private boolean downloadFinish;

    public UpgradeDownloadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_upgrade);
        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.layout_header);
        headerContainer.addView(dialogHelper.createUpgradeDialogHeader(getContext(), headerContainer));
        // Back and outside taps don't close the dialog.
        setCancelable(false);
        viewHolder = new UpdateViewHolder(findViewById(R.id.layout_main));
        viewHolder.btnConfirm.setOnClickListener(this);
        viewHolder.btnCancel.setVisibility(View.GONE);
        updateViews();
    }

    public long getAllFileSize() {
        return allFileSize;
    }

    /** Bytes of the whole file; 0 or less while unknown. */
    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
        updateViews();
    }

    /** Percent downloaded, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = progress;
        updateViews();
    }

    public void setDownloadFinish(boolean downloadFinish) {
        this.downloadFinish = downloadFinish;
        updateViews();
    }

    private void updateViews() {
        // Before onCreate there are no views; the stored values are shown when onCreate calls
        // this.
        if (viewHolder == null) {
            return;
        }
        if (downloadFinish) {
            viewHolder.tvDesc.setText("下载完成");
            viewHolder.btnConfirm.setText("立即安装");
            viewHolder.btnConfirm.setEnabled(true);
        } else {
            // Bytes become megabytes with one decimal, e.g. 5,242,880 bytes gives 5.0; a size of 0
            // or less adds no size text.
            String size = allFileSize > 0 ? String.format(" (共%.1fM)", allFileSize / 1024f / 1024f) : "";
            // %% writes a literal percent sign, so progress 42 shows as 42% followed by the size
            // text.
            viewHolder.tvDesc.setText(String.format("正在下载 %d%%%s", progress, size));
            viewHolder.btnConfirm.setText("下载中…");
            viewHolder.btnConfirm.setEnabled(false);
        }
    }
}
