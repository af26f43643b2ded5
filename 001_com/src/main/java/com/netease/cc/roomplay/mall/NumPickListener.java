package com.netease.cc.roomplay.mall;

import com.netease.cc.roomplay.mall.listener.GoodsNumPickListener;
import com.netease.cc.utils.StringUtils;

/** The picked count sets the purchase's count and total; a limit shows its tip. */
class NumPickListener implements GoodsNumPickListener {
    private final MallPurchaseDialogFragment fragment;

    NumPickListener(MallPurchaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNumLimitReached(String tip) {
        fragment.tipsOverlayView.showTips(tip);
    }

    @Override
    public void onNumChanged(int num) {
        fragment.num = num;
        fragment.totalPriceView.setText(StringUtils.formatNumber((long) fragment.bagModel.getBagPrice() * num));
    }
}
