package com.netease.xyqcbg.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.model.CollectEquip;

/**
 * A row of the collect list (list_item_my_collect_swipe): the equip row, the collect status logo,
 * the collect description block under it and the header's right-hand text. The list either shows
 * that block or lets the row show the equip's own summary line.
 */
public class CollectEquipHolder extends NewEquipHolder {
    public final ImageView ivEquipStatusLogo;
    public final View collectDescLayout;
    public final TextView tvHeaderRight;
    private boolean showSummary = true;

    public CollectEquipHolder(View view) {
        super(view);
        ivEquipStatusLogo = view.findViewById(R.id.iv_equip_status_logo);
        collectDescLayout = view.findViewById(R.id.layout_collect_desc);
        tvHeaderRight = view.findViewById(R.id.tv_header_right);
    }

    public NewEquipHolder getEquipHolder() {
        return this;
    }

    /** The check mark of the row in selection mode. */
    public View getToggleSelectedView() {
        return checkView;
    }

    /** True: the row shows the equip's summary line (bindDetail), the description block is not used. */
    public void setShowCollectDescLayout(boolean show) {
        showSummary = show;
    }

    public void bindEquipInfo(Context context, CollectEquip item) {
        setEquip(item);
    }

    public void bindDetail(CollectEquip item) {
        if (showSummary) {
            bindEquipDetail(item);
        } else if (descView != null) {
            descView.setVisibility(View.GONE);
        }
    }
}
