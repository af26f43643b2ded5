/*
 * Binds the header of the user's equipment list: nineteen fields, eighteen of them views under a
 * LinearLayout root and one a nested LayoutMyEquipTipBinding. inflate builds the tree from the
 * header layout and passes its root to bind; bind can also take an existing tree. bind finds each
 * id in a fixed order and checks classes through typed locals. For layout_my_equip_tip, it finds
 * the view carrying that id and hands it to LayoutMyEquipTipBinding.bind, so that layout's own
 * views are resolved by that class. A missing id in this method's own checks ends binding with a
 * NullPointerException naming the first id not found.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;

/**
 * View binding of layout/list_item_header_my_equip_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ListItemHeaderMyEquipListBinding implements ViewBinding {
    /**
     * Root of the header tree, returned by getRoot; every field below refers to a descendant of
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnHighlightSetting;

    @NonNull
    public final Button btnMore;

    @NonNull
    public final Button btnMyBargain;

    @NonNull
    public final Button btnOffsale;

    @NonNull
    public final Button btnOrderOffsale;

    @NonNull
    public final Button btnPutOnSale;

    @NonNull
    public final Button btnQuickSell;

    @NonNull
    public final ImageView ivMultiPayTip;

    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    public final LinearLayout layoutControlButton;

    /**
     * Holds a binding, not a View. Its view is the one found under R.id.layout_my_equip_tip, and
     * its own fields are reached through it, so callers write layoutMyEquipTip.someField instead
     * of looking those views up here.
     */
    @NonNull
    public final LayoutMyEquipTipBinding layoutMyEquipTip;

    /**
     * The lookup checks that layout_promotion is a RoundRectLayout, so a different class there
     * throws ClassCastException during bind.
     */
    @NonNull
    public final RoundRectLayout layoutPromotion;

    @NonNull
    public final LinearLayout layoutUseExposureCardArea;

    @NonNull
    public final TextView tvGoSetPromotion;

    @NonNull
    public final TextView tvHighlightTips;

    @NonNull
    public final TextView tvPayMoneyGo;

    @NonNull
    public final TextView tvPromotionTips;

    @NonNull
    public final TextView tvSecKillStatus;

    @NonNull
    public final TextView tvUseExposureCardState;

    /**
     * Private and reached only from bind, after all eighteen lookups and the nested bind have
     * succeeded, so every field is non-null.
     */
    private ListItemHeaderMyEquipListBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnHighlightSetting,
            @NonNull Button btnMore,
            @NonNull Button btnMyBargain,
            @NonNull Button btnOffsale,
            @NonNull Button btnOrderOffsale,
            @NonNull Button btnPutOnSale,
            @NonNull Button btnQuickSell,
            @NonNull ImageView ivMultiPayTip,
            @NonNull LinearLayout layoutButtons,
            @NonNull LinearLayout layoutControlButton,
            @NonNull LayoutMyEquipTipBinding layoutMyEquipTip,
            @NonNull RoundRectLayout layoutPromotion,
            @NonNull LinearLayout layoutUseExposureCardArea,
            @NonNull TextView tvGoSetPromotion,
            @NonNull TextView tvHighlightTips,
            @NonNull TextView tvPayMoneyGo,
            @NonNull TextView tvPromotionTips,
            @NonNull TextView tvSecKillStatus,
            @NonNull TextView tvUseExposureCardState) {
        this.rootView = rootView;
        this.btnHighlightSetting = btnHighlightSetting;
        this.btnMore = btnMore;
        this.btnMyBargain = btnMyBargain;
        this.btnOffsale = btnOffsale;
        this.btnOrderOffsale = btnOrderOffsale;
        this.btnPutOnSale = btnPutOnSale;
        this.btnQuickSell = btnQuickSell;
        this.ivMultiPayTip = ivMultiPayTip;
        this.layoutButtons = layoutButtons;
        this.layoutControlButton = layoutControlButton;
        this.layoutMyEquipTip = layoutMyEquipTip;
        this.layoutPromotion = layoutPromotion;
        this.layoutUseExposureCardArea = layoutUseExposureCardArea;
        this.tvGoSetPromotion = tvGoSetPromotion;
        this.tvHighlightTips = tvHighlightTips;
        this.tvPayMoneyGo = tvPayMoneyGo;
        this.tvPromotionTips = tvPromotionTips;
        this.tvSecKillStatus = tvSecKillStatus;
        this.tvUseExposureCardState = tvUseExposureCardState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemHeaderMyEquipListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the root has no parent and no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemHeaderMyEquipListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params, while addView below does the attaching;
        // attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.list_item_header_my_equip_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemHeaderMyEquipListBinding bind(@NonNull View rootView) {
        // Set before each lookup so that after a break it names the view that was missing.
        int id;
        missingId: {
            // Lookups follow field order, from btn_highlight_setting to
            // tv_use_exposure_card_state. For example, if tv_pay_money_go is absent, sixteen
            // checks pass, the seventeenth breaks with id set to R.id.tv_pay_money_go, and only
            // that id is reported.
            id = R.id.btn_highlight_setting;
            // The Button local checks the found view's class, so a btn_highlight_setting that is
            // not a Button throws ClassCastException rather than reaching the missing-id path.
            Button btnHighlightSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnHighlightSetting == null) {
                break missingId;
            }
            id = R.id.btn_more;
            Button btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }
            id = R.id.btn_my_bargain;
            Button btnMyBargain = ViewBindings.findChildViewById(rootView, id);
            if (btnMyBargain == null) {
                break missingId;
            }
            id = R.id.btn_offsale;
            Button btnOffsale = ViewBindings.findChildViewById(rootView, id);
            if (btnOffsale == null) {
                break missingId;
            }
            id = R.id.btn_order_offsale;
            Button btnOrderOffsale = ViewBindings.findChildViewById(rootView, id);
            if (btnOrderOffsale == null) {
                break missingId;
            }
            id = R.id.btn_put_on_sale;
            Button btnPutOnSale = ViewBindings.findChildViewById(rootView, id);
            if (btnPutOnSale == null) {
                break missingId;
            }
            id = R.id.btn_quick_sell;
            Button btnQuickSell = ViewBindings.findChildViewById(rootView, id);
            if (btnQuickSell == null) {
                break missingId;
            }
            id = R.id.iv_multi_pay_tip;
            ImageView ivMultiPayTip = ViewBindings.findChildViewById(rootView, id);
            if (ivMultiPayTip == null) {
                break missingId;
            }
            id = R.id.layout_buttons;
            LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutButtons == null) {
                break missingId;
            }
            id = R.id.layout_control_button;
            LinearLayout layoutControlButton = ViewBindings.findChildViewById(rootView, id);
            if (layoutControlButton == null) {
                break missingId;
            }
            id = R.id.layout_my_equip_tip;
            // Found as a plain View, since only its presence is checked here; the null check keeps
            // a missing include root on this method's own missing-id path.
            View layoutMyEquipTipRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutMyEquipTipRoot == null) {
                break missingId;
            }
            // The nested bind is not inside any check of this method, so whatever it throws
            // propagates unchanged and is not turned into this method's "Missing required view"
            // message.
            LayoutMyEquipTipBinding layoutMyEquipTip = LayoutMyEquipTipBinding.bind(layoutMyEquipTipRoot);
            // id is reassigned only after the nested bind returns, so a break from here on names
            // one of this layout's own ids.
            id = R.id.layout_promotion;
            RoundRectLayout layoutPromotion = ViewBindings.findChildViewById(rootView, id);
            if (layoutPromotion == null) {
                break missingId;
            }
            id = R.id.layout_use_exposure_card_area;
            LinearLayout layoutUseExposureCardArea = ViewBindings.findChildViewById(rootView, id);
            if (layoutUseExposureCardArea == null) {
                break missingId;
            }
            id = R.id.tv_go_set_promotion;
            TextView tvGoSetPromotion = ViewBindings.findChildViewById(rootView, id);
            if (tvGoSetPromotion == null) {
                break missingId;
            }
            id = R.id.tv_highlight_tips;
            TextView tvHighlightTips = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlightTips == null) {
                break missingId;
            }
            id = R.id.tv_pay_money_go;
            TextView tvPayMoneyGo = ViewBindings.findChildViewById(rootView, id);
            if (tvPayMoneyGo == null) {
                break missingId;
            }
            id = R.id.tv_promotion_tips;
            TextView tvPromotionTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionTips == null) {
                break missingId;
            }
            id = R.id.tv_sec_kill_status;
            TextView tvSecKillStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSecKillStatus == null) {
                break missingId;
            }
            id = R.id.tv_use_exposure_card_state;
            TextView tvUseExposureCardState = ViewBindings.findChildViewById(rootView, id);
            if (tvUseExposureCardState == null) {
                break missingId;
            }
            // The root cast runs last; a root that is not a LinearLayout throws ClassCastException
            // even after all lookups and the nested bind have succeeded.
            return new ListItemHeaderMyEquipListBinding((LinearLayout) rootView, btnHighlightSetting, btnMore, btnMyBargain, btnOffsale, btnOrderOffsale, btnPutOnSale, btnQuickSell, ivMultiPayTip, layoutButtons, layoutControlButton, layoutMyEquipTip, layoutPromotion, layoutUseExposureCardArea, tvGoSetPromotion, tvHighlightTips, tvPayMoneyGo, tvPromotionTips, tvSecKillStatus, tvUseExposureCardState);
        }
        // getResourceName turns the numeric id into package:type/entry form so the exception
        // message names the view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
