/*
 * Binds the header price area layout, whose root is a RoundRectLayout, into seventeen typed
 * fields: an ImageView, a FrameLayout, four LinearLayouts, a TableLayout, seven TextViews, two
 * PriceTextViews and one plain View. inflate creates the view tree, and bind resolves each id in
 * field order. bind either builds the binding with every view present or throws, naming the first
 * missing id. RoundRectLayout and PriceTextView come from the com.netease.cbg widget packages, and
 * the other types are platform views.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/layout_equip_detail_header_price_area.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailHeaderPriceAreaBinding implements ViewBinding {
    /**
     * Typed RoundRectLayout because bind casts the root to it; a root of another class makes bind
     * throw ClassCastException at the constructor call.
     */
    @NonNull
    private final RoundRectLayout rootView;

    @NonNull
    public final ImageView btnAlisProtection;

    @NonNull
    public final FrameLayout flMultiActivityTags;

    @NonNull
    public final LinearLayout layoutActionContainer;

    @NonNull
    public final LinearLayout layoutOriginPrice;

    @NonNull
    public final LinearLayout llActivityAdIconsContainer;

    @NonNull
    public final LinearLayout llGuanFeiContainer;

    @NonNull
    public final TableLayout tableSellerInfo;

    @NonNull
    public final TextView tvActionPriceLabel;

    @NonNull
    public final TextView tvCollect1;

    @NonNull
    public final TextView tvCollect2;

    @NonNull
    public final TextView tvFeeDesc;

    @NonNull
    public final TextView tvFreeChargeForPassFailShowExposure;

    /**
     * Whatever view carries this id is cast to PriceTextView in bind, so a plain TextView under
     * the id fails that cast instead of being bound.
     */
    @NonNull
    public final PriceTextView tvOriginPriceValue;

    @NonNull
    public final PriceTextView tvPriceValue;

    @NonNull
    public final TextView tvPriceValueInOldPriceContainer;

    @NonNull
    public final TextView tvTitle;

    /**
     * The only field kept as a plain View, so bind accepts a view of any class for this id.
     */
    @NonNull
    public final View vDividerBeforeOldPrice;

    /**
     * Only bind calls this, after all seventeen lookups have succeeded; it assigns without checks.
     */
    private LayoutEquipDetailHeaderPriceAreaBinding(@NonNull RoundRectLayout rootView,
            @NonNull ImageView btnAlisProtection,
            @NonNull FrameLayout flMultiActivityTags,
            @NonNull LinearLayout layoutActionContainer,
            @NonNull LinearLayout layoutOriginPrice,
            @NonNull LinearLayout llActivityAdIconsContainer,
            @NonNull LinearLayout llGuanFeiContainer,
            @NonNull TableLayout tableSellerInfo,
            @NonNull TextView tvActionPriceLabel,
            @NonNull TextView tvCollect1,
            @NonNull TextView tvCollect2,
            @NonNull TextView tvFeeDesc,
            @NonNull TextView tvFreeChargeForPassFailShowExposure,
            @NonNull PriceTextView tvOriginPriceValue,
            @NonNull PriceTextView tvPriceValue,
            @NonNull TextView tvPriceValueInOldPriceContainer,
            @NonNull TextView tvTitle,
            @NonNull View vDividerBeforeOldPrice) {
        this.rootView = rootView;
        this.btnAlisProtection = btnAlisProtection;
        this.flMultiActivityTags = flMultiActivityTags;
        this.layoutActionContainer = layoutActionContainer;
        this.layoutOriginPrice = layoutOriginPrice;
        this.llActivityAdIconsContainer = llActivityAdIconsContainer;
        this.llGuanFeiContainer = llGuanFeiContainer;
        this.tableSellerInfo = tableSellerInfo;
        this.tvActionPriceLabel = tvActionPriceLabel;
        this.tvCollect1 = tvCollect1;
        this.tvCollect2 = tvCollect2;
        this.tvFeeDesc = tvFeeDesc;
        this.tvFreeChargeForPassFailShowExposure = tvFreeChargeForPassFailShowExposure;
        this.tvOriginPriceValue = tvOriginPriceValue;
        this.tvPriceValue = tvPriceValue;
        this.tvPriceValueInOldPriceContainer = tvPriceValueInOldPriceContainer;
        this.tvTitle = tvTitle;
        this.vDividerBeforeOldPrice = vDividerBeforeOldPrice;
    }

    /**
     * Returns RoundRectLayout rather than View, so callers can use that class's own methods on the
     * root directly.
     */
    @Override
    @NonNull
    public RoundRectLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching; the root's layout_
     * attributes then have no parent to turn them into layout params.
     */
    @NonNull
    public static LayoutEquipDetailHeaderPriceAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailHeaderPriceAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns this layout's root;
        // attaching, if asked, happens on the next lines.
        View root = inflater.inflate(R.layout.layout_equip_detail_header_price_area, parent, false);
        // Requires a non-null parent when attachToParent is true, because addView is called on
        // parent directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which id is reported. With both tv_fee_desc and tv_title absent,
     * the break after tv_fee_desc fires first, so only that id appears in the message.
     */
    @NonNull
    public static LayoutEquipDetailHeaderPriceAreaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_alis_protection;
            // The generic lookup is cast to ImageView on assignment; a view of another class under
            // this id throws ClassCastException rather than taking the missing-id path.
            ImageView btnAlisProtection = ViewBindings.findChildViewById(rootView, id);
            if (btnAlisProtection == null) {
                break missingId;
            }
            id = R.id.fl_multi_activity_tags;
            FrameLayout flMultiActivityTags = ViewBindings.findChildViewById(rootView, id);
            if (flMultiActivityTags == null) {
                break missingId;
            }
            id = R.id.layout_action_container;
            LinearLayout layoutActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutActionContainer == null) {
                break missingId;
            }
            id = R.id.layout_origin_price;
            LinearLayout layoutOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (layoutOriginPrice == null) {
                break missingId;
            }
            id = R.id.ll_activity_ad_icons_container;
            LinearLayout llActivityAdIconsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llActivityAdIconsContainer == null) {
                break missingId;
            }
            id = R.id.ll_guan_fei_container;
            LinearLayout llGuanFeiContainer = ViewBindings.findChildViewById(rootView, id);
            if (llGuanFeiContainer == null) {
                break missingId;
            }
            id = R.id.table_seller_info;
            TableLayout tableSellerInfo = ViewBindings.findChildViewById(rootView, id);
            if (tableSellerInfo == null) {
                break missingId;
            }
            id = R.id.tv_action_price_label;
            TextView tvActionPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvActionPriceLabel == null) {
                break missingId;
            }
            id = R.id.tv_collect1;
            TextView tvCollect1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCollect1 == null) {
                break missingId;
            }
            id = R.id.tv_collect2;
            TextView tvCollect2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCollect2 == null) {
                break missingId;
            }
            id = R.id.tv_fee_desc;
            TextView tvFeeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFeeDesc == null) {
                break missingId;
            }
            id = R.id.tv_free_charge_for_pass_fail_show_exposure;
            TextView tvFreeChargeForPassFailShowExposure = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeChargeForPassFailShowExposure == null) {
                break missingId;
            }
            id = R.id.tv_origin_price_value;
            PriceTextView tvOriginPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginPriceValue == null) {
                break missingId;
            }
            id = R.id.tv_price_value;
            PriceTextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceValue == null) {
                break missingId;
            }
            id = R.id.tv_price_value_in_old_price_container;
            TextView tvPriceValueInOldPriceContainer = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceValueInOldPriceContainer == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.v_divider_before_old_price;
            View vDividerBeforeOldPrice = ViewBindings.findChildViewById(rootView, id);
            if (vDividerBeforeOldPrice == null) {
                break missingId;
            }
            // Reached only with every view non-null; the RoundRectLayout cast is the last check,
            // so a wrong root class is caught only after all ids have been found.
            return new LayoutEquipDetailHeaderPriceAreaBinding((RoundRectLayout) rootView, btnAlisProtection, flMultiActivityTags, layoutActionContainer, layoutOriginPrice, llActivityAdIconsContainer, llGuanFeiContainer, tableSellerInfo, tvActionPriceLabel, tvCollect1, tvCollect2, tvFeeDesc, tvFreeChargeForPassFailShowExposure, tvOriginPriceValue, tvPriceValue, tvPriceValueInOldPriceContainer, tvTitle, vDividerBeforeOldPrice);
        }
        // id still holds the id of the failed lookup, and getResourceName turns it into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view becomes a NullPointerException here, so a binding that is returned
        // never has null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
