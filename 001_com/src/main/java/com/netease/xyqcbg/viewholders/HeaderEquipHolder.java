package com.netease.xyqcbg.viewholders;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * An equip card with a header line above it: a spacer that separates it from the card before,
 * and a text on the right of the header.
 */
public class HeaderEquipHolder extends NewEquipHolder {
    public View itemHeaderInterval;
    public TextView tvHeaderRight;
    private final View collectButton;
    private final TextView tvRecoDesc;

    public HeaderEquipHolder(View view) {
        super(view);
        itemHeaderInterval = findViewById(R.id.item_header_interval);
        tvHeaderRight = findViewById(R.id.tv_header_right);
        collectButton = findViewById(R.id.iv_collect);
        tvRecoDesc = findViewById(R.id.tv_reco_desc);
    }

    public void setShowCollectButton(boolean show) {
        if (collectButton != null) {
            collectButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The collect count and collect description are not shown on this card. */
    public void hideCollectInfo() {
        setShowCollectDescLayout(false);
        setShowCollectButton(false);
    }

    public TextView getTvRecoDescView() {
        return tvRecoDesc;
    }
}
