package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * One row of a single-choice list of sale items (layout_item_choose_role): the clickable row, its
 * content, the selection mark, the hint, the reason an item is disabled and the divider.
 */
public class BaseChooseViewHolder extends AbsViewHolder {
    public View itemLayout;
    public View contentLayout;
    public View contentView;
    public View selectedMark;
    public TextView tvHint;
    public TextView tvDisabledReason;
    public View divider;

    public BaseChooseViewHolder(View view) {
        super(view);
        itemLayout = findViewById(R.id.layout_item);
        contentLayout = findViewById(R.id.layout_content);
        selectedMark = findViewById(R.id.iv_selected);
        tvHint = findViewById(R.id.tv_hint);
        tvDisabledReason = findViewById(R.id.tv_disabled_reason);
        divider = findViewById(R.id.divider);
    }
}
