/*
 * Builds a home card that offers either "my register" and "all equipment" shortcuts or a buyer and
 * seller tab, chosen from the product's config. Both factories build the holder with a null
 * product, so initViewHolder does not run until setProduct supplies one. initViewHolder first
 * hides the whole card on a non-game channel that has home entrances. Otherwise it picks one of
 * the two layouts and hides the other. The shortcut clicks open their screens only when the
 * CbgBaseActivity login check passes.
 */
package com.netease.cbg.viewholder.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.HomeEntrance;
import com.netease.cbg.product.dhxy.BuyerSellerTabEntranceHelper;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ViewLocationUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterSoldAndBuyerSellerViewHolder extends ProductFactoryAbsViewHolder {
    public static Thunder thunder;

    /**
     * Passes a null product, so the base constructor skips initViewHolder.
     */
    private RegisterSoldAndBuyerSellerViewHolder(View itemView) {
        this(itemView, null);
    }

    public static RegisterSoldAndBuyerSellerViewHolder create(ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, null, thunder, true, 15655)) {
                return (RegisterSoldAndBuyerSellerViewHolder) ThunderUtil.drop(new Object[]{parent}, argTypes, null, thunder, true, 15655);
            }
        }
        ThunderUtil.canTrace(15655);
        // The view is inflated with attachToRoot false, so parent only supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_home_register_sold, parent, false);
        // Only the last padding slot is set, to padding_M.
        int bottomMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M);
        ViewLocationUtils.ViewPadding viewPadding = new ViewLocationUtils.ViewPadding(0, 0, 0, bottomMargin);
        // The holder's view is whatever wrapWithPadding returns, so mView and findViewById work on
        // that result.
        return new RegisterSoldAndBuyerSellerViewHolder(ViewLocationUtils.wrapWithPadding(view, viewPadding));
    }

    public static RegisterSoldAndBuyerSellerViewHolder createWithBackground(ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, null, thunder, true, 15654)) {
                return (RegisterSoldAndBuyerSellerViewHolder) ThunderUtil.drop(new Object[]{parent}, argTypes, null, thunder, true, 15654);
            }
        }
        ThunderUtil.canTrace(15654);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_home_register_sold, parent, false);
        // Unlike create, this variant adds a rounded background and passes padding_L in three of
        // the four padding slots, with 0 in the third.
        view.setBackgroundResource(R.drawable.content_background_round);
        int margin = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L);
        ViewLocationUtils.ViewPadding viewPadding = new ViewLocationUtils.ViewPadding(margin, margin, 0, margin);
        return new RegisterSoldAndBuyerSellerViewHolder(ViewLocationUtils.wrapWithPadding(view, viewPadding));
    }

    /**
     * Never returns null: a missing entrance list becomes an empty one; product itself must be
     * non-null.
     */
    private static List<HomeEntrance> getEntrances(ProductFactory product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{product}, argTypes, null, thunder, true, 15653)) {
                return (List) ThunderUtil.drop(new Object[]{product}, argTypes, null, thunder, true, 15653);
            }
        }
        ThunderUtil.canTrace(15653);
        List<HomeEntrance> entrances = product.getConfigLoader().getHomeEntrances();
        if (entrances == null) {
            entrances = new ArrayList<HomeEntrance>();
        }
        return entrances;
    }

    private RegisterSoldAndBuyerSellerViewHolder(View itemView, ProductFactory product) {
        super(itemView, product);
    }

    @Override
    protected void initViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15652)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15652);
            return;
        }
        ThunderUtil.canTrace(15652);
        // Example: a non-game channel with two home entrances hides the card and stops here, and a
        // game channel always goes on, whatever its entrance count.
        if (!ChannelConfig.getInstance().isGameChannel() && !getEntrances(product).isEmpty()) {
            setVisibility(View.GONE, mView);
            return;
        }
        // With the buyer/seller entrance off, the register shortcuts are shown unless
        // hideRegisterAndAllEquip is on.
        if (!product.getProductConfig().showBuyerAndSellerFuncsTab.isEnabled()) {
            // The buyer/seller frame is hidden in this branch, so only the register shortcuts or
            // nothing remain.
            findViewById(R.id.buyer_and_seller_layout).setVisibility(View.GONE);
            if (product.getProductConfig().hideRegisterAndAllEquip.isEnabled()) {
                // 隐藏注册及全部装备
                findViewById(R.id.layout_register_and_all_equip).setVisibility(View.GONE);
                return;
            }
            // 可使用注册及全部装备
            findViewById(R.id.layout_register_and_all_equip).setVisibility(View.VISIBLE);
            // 我的注册
            findViewById(R.id.layout_my_register).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 15648)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 15648);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15648);
                    // mContext is cast to CbgBaseActivity; the tracking event and navigation
                    // happen only if checkLoggedIn returns true.
                    if (((CbgBaseActivity) mContext).checkLoggedIn()) {
                        EventTracker.getInstance().trackEventWithTag(v, ClickEvent.MINE_2, "main");
                        // Opens the register list with the register_product title and the
                        // "register_list" key.
                        MyRegisterActivity.start(mContext, mContext.getString(R.string.register_product), "register_list");
                    }
                }
            });
            // 全部装备
            findViewById(R.id.layout_my_equip).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 15568)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 15568);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15568);
                    // Uses the same login gate as the register shortcut, and tracks MAIN_7 before
                    // opening the equipment screen.
                    if (((CbgBaseActivity) mContext).checkLoggedIn()) {
                        EventTracker.getInstance().track(ClickEvent.MAIN_7);
                        MyEquipActivity.start(mContext);
                    }
                }
            });
        } else {
            // With the buyer/seller tab enabled, the frame is shown and the register shortcuts are
            // hidden.
            FrameLayout flBuyerAndSeller = (FrameLayout) findViewById(R.id.buyer_and_seller_layout);
            flBuyerAndSeller.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_register_and_all_equip).setVisibility(View.GONE);
            // The helper is given the frame and product and is not kept in a field.
            new BuyerSellerTabEntranceHelper(flBuyerAndSeller, product);
        }
    }
}
