package com.netease.cbgbase.upgrade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The body of the upgrade dialogs: version name, what changed, and the confirm and cancel
 * buttons (ids btn_confirm and btn_cancel, which AbsUpgradeDialog's click handling reads). A view
 * the container lacks is added to it.
 */
public class UpdateViewHolder extends AbsViewHolder {
    public TextView tvVersionName;
    public TextView tvDesc;
    public TextView btnConfirm;
    public TextView btnCancel;

    public UpdateViewHolder(View contentView) {
        super(contentView);
        tvVersionName = textView(R.id.tv_version_name);
        tvDesc = textView(R.id.tv_desc);
        btnConfirm = textView(R.id.btn_confirm);
        btnCancel = textView(R.id.btn_cancel);
    }

    private TextView textView(int id) {
        TextView view = findViewById(id);
        if (view == null && mView instanceof ViewGroup) {
            view = new TextView(mView.getContext());
            view.setId(id);
            ((ViewGroup) mView).addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void setCheckData(NewVersionChecker.CheckUpdateData data) {
        tvVersionName.setText(String.format("版本号:%s", data.new_version_name));
        tvDesc.setText(String.format("更新内容:\n%s", data.new_version_desc));
    }
}
