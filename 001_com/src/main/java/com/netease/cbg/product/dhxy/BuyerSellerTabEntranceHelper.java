/*
 * Replaces a container's content with two equal-width tabs, buyer and seller. Each tab first
 * checks that the user is logged in, then records a click event and opens its page: the registered
 * list for the buyer tab and the own-equip page for the seller tab. When the check fails, the tap
 * does nothing further.
 */
package com.netease.cbg.product.dhxy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;

import tracking.ClickEvent;

/**
 * The home's buyer/seller entrance (show_buyer_and_seller_funcs_tab): the two shortcuts that the
 * home otherwise shows as "my register" and "all equip" (hide_register_and_all_equip), as a buyer
 * tab (the registered roles) and a seller tab (the own items), each after login.
 */
public class BuyerSellerTabEntranceHelper {

    /**
     * Uses the current product.
     */
    public BuyerSellerTabEntranceHelper(ViewGroup container) {
        this(container, ProductFactory.getCurrent());
    }

    public BuyerSellerTabEntranceHelper(ViewGroup container, ProductFactory product) {
        Context context = container.getContext();
        // A LinearLayout is horizontal by default, so the two tabs sit side by side.
        LinearLayout tabs = new LinearLayout(context);
        tabs.addView(createTab(context, "买家", v -> {
            // The container's context must be a CbgBaseActivity, because the tap casts it; a false
            // login check ends the tap here.
            if (((CbgBaseActivity) context).checkLoggedIn()) {
                EventTracker.getInstance().trackEventWithTag(v, ClickEvent.MINE_2, "main");
                MyRegisterActivity.start(context, context.getString(R.string.register_product), "register_list");
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(createTab(context, "卖家", v -> {
            if (((CbgBaseActivity) context).checkLoggedIn()) {
                EventTracker.getInstance().track(ClickEvent.MAIN_7);
                MyEquipActivity.start(context);
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Clears the container first, so building the helper again replaces the tabs instead of
        // adding a second row.
        container.removeAllViews();
        container.addView(tabs);
    }

    private static TextView createTab(Context context, String text, View.OnClickListener listener) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // The same padding_M value is used on all four sides.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_M);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(listener);
        return tab;
    }
}
