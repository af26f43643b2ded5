/*
 * Binds an upgrade dialog's views to CheckUpdateData. The constructor makes the close icon act as
 * the cancel button. updateView fills in the version text and sets button visibility and labels
 * from the force-update flag, the market-jump flag and the download state.
 */
package com.netease.cbgbase.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.NetworkUtils;

public class UpgradeAndInstallViewHolder extends AbsViewHolder {

    /**
     * Field initializers run right after the super call, so these lookups happen once the base
     * holder is built.
     */
    public TextView versionNameView = (TextView) findViewById(R.id.tv_version_name);

    public TextView descView = (TextView) findViewById(R.id.tv_desc);

    public TextView confirmButton = (TextView) findViewById(R.id.btn_confirm);

    public TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);

    public TextView forceUpdateTips = (TextView) findViewById(R.id.tv_force_update_tips);

    public ImageView closeButton;

    public UpgradeAndInstallViewHolder(View contentView) {
        super(contentView);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        // Closing forwards to the cancel button, so both share whatever click listener the cancel
        // button carries.
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    public void updateView(CheckUpdateData data, boolean allowDownload, boolean jumpToMarket) {
        if (versionNameView != null) {
            String versionName = String.format("版本号:%s", data.getNewVersionName(jumpToMarket));
            versionNameView.setText(versionName);
        }

        if (descView != null) {
            String descString = String.format("更新内容:\n%s", data.getNewVersionDesc(jumpToMarket));
            descView.setText(descString);
        }

        // 如果是强制更新，则不显示取消按钮
        if (data.isForceUpdate()) {
            cancelButton.setVisibility(View.GONE);
            forceUpdateTips.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            forceUpdateTips.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
        // Market jump wins over allowDownload, which means the package is already downloaded and
        // ready to install.
        if (jumpToMarket) {
            confirmButton.setText("去应用商店更新");
            cancelButton.setText("暂不更新");
        } else if (allowDownload) {
            confirmButton.setText("已下载完成，马上安装");
            cancelButton.setText("暂不安装");
        } else {
            // Wi-Fi or no connection gets the plain download label; only a non-Wi-Fi connection
            // gets the mobile-data label.
            confirmButton.setText(NetworkUtils.isWifi(mContext) || !NetworkUtils.isConnected(mContext) ?
                    "下载更新" : "流量更新");
            cancelButton.setText("暂不更新");
        }
    }

    private void onCloseClicked(View v) {
        // performClick fires the cancel listener even while the cancel button is GONE.
        cancelButton.performClick();
    }
}
