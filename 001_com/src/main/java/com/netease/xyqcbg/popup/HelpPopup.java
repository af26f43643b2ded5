package com.netease.xyqcbg.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.util.WebNavigator;

/**
 * The wallet's help tip: the product's wallet tips beside the anchor, with a link to the help
 * centre (as the cbg wallet page's question mark shows them).
 */
public class HelpPopup {
    private final Context context;

    public HelpPopup(Context context) {
        this.context = context;
    }

    public void showAtAnchor(View anchor) {
        ProductFactory product = ProductFactory.getCurrent();
        View tipsView = LayoutInflater.from(context).inflate(R.layout.layout_cbg_wallet_tips, null);
        ((TextView) tipsView.findViewById(R.id.tv_tips)).setText(product.Config.walletTips.getValue());
        tipsView.findViewById(R.id.tv_help).setOnClickListener(v ->
                WebNavigator.openUrl(context, product.Config.guideUrlConfig.getHelpCenterUrl(), "帮助中心"));
        TipPopupHelper.showTipWindow(anchor, tipsView);
    }
}
