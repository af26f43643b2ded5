/*
 * Holds direct references to seventeen child views of the item_ai_trade_recommend_equip_holder
 * layout, whose root must be a RoundRectLayout, so callers reach them as fields instead of
 * searching the tree. Both inflate overloads end in bind. Inflation yields the layout root, and
 * bind looks up every required child once, in a fixed order, before handing them all to the
 * private constructor. An instance exists only when every child was found with its declared class;
 * otherwise bind throws and nothing is built. The fields are final, so a binding stays tied to the
 * one view tree it was made from.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;
import com.netease.cbgbase.widget.FlowLayout;

/**
 * View binding of layout/item_ai_trade_recommend_equip_holder.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemAiTradeRecommendEquipHolderBinding implements ViewBinding {
    /**
     * Private and reached through getRoot; it is the very view passed to bind, narrowed to
     * RoundRectLayout by the cast there.
     */
    @NonNull
    private final RoundRectLayout rootView;

    @NonNull
    public final View dividerFirst;

    @NonNull
    public final View dividerSecond;

    @NonNull
    public final FlowLayout exposureTagsRow;

    @NonNull
    public final LinearLayout layoutEquip;

    @NonNull
    public final LinearLayout layoutFeeDiscount;

    @NonNull
    public final LinearLayout layoutTradeLabels;

    @NonNull
    public final LinearLayout llLabelFirst;

    @NonNull
    public final LinearLayout llLabelSecond;

    @NonNull
    public final LinearLayout llLabelThird;

    @NonNull
    public final FlowLayout reinforceLevels;

    @NonNull
    public final FlowLayout tags;

    @NonNull
    public final TextView tvTradeLabelFirst;

    @NonNull
    public final TextView tvTradeLabelSecond;

    @NonNull
    public final TextView tvTradeLabelThird;

    @NonNull
    public final TextView tvTradeValueFirst;

    @NonNull
    public final TextView tvTradeValueSecond;

    @NonNull
    public final TextView tvTradeValueThird;

    /**
     * Private, so bind is the one way to build an instance; the constructor only stores views that
     * bind has already found and checked for null.
     */
    private ItemAiTradeRecommendEquipHolderBinding(@NonNull RoundRectLayout rootView,
            @NonNull View dividerFirst,
            @NonNull View dividerSecond,
            @NonNull FlowLayout exposureTagsRow,
            @NonNull LinearLayout layoutEquip,
            @NonNull LinearLayout layoutFeeDiscount,
            @NonNull LinearLayout layoutTradeLabels,
            @NonNull LinearLayout llLabelFirst,
            @NonNull LinearLayout llLabelSecond,
            @NonNull LinearLayout llLabelThird,
            @NonNull FlowLayout reinforceLevels,
            @NonNull FlowLayout tags,
            @NonNull TextView tvTradeLabelFirst,
            @NonNull TextView tvTradeLabelSecond,
            @NonNull TextView tvTradeLabelThird,
            @NonNull TextView tvTradeValueFirst,
            @NonNull TextView tvTradeValueSecond,
            @NonNull TextView tvTradeValueThird) {
        this.rootView = rootView;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.exposureTagsRow = exposureTagsRow;
        this.layoutEquip = layoutEquip;
        this.layoutFeeDiscount = layoutFeeDiscount;
        this.layoutTradeLabels = layoutTradeLabels;
        this.llLabelFirst = llLabelFirst;
        this.llLabelSecond = llLabelSecond;
        this.llLabelThird = llLabelThird;
        this.reinforceLevels = reinforceLevels;
        this.tags = tags;
        this.tvTradeLabelFirst = tvTradeLabelFirst;
        this.tvTradeLabelSecond = tvTradeLabelSecond;
        this.tvTradeLabelThird = tvTradeLabelThird;
        this.tvTradeValueFirst = tvTradeValueFirst;
        this.tvTradeValueSecond = tvTradeValueSecond;
        this.tvTradeValueThird = tvTradeValueThird;
    }

    /**
     * Returns the concrete RoundRectLayout rather than plain View, as a covariant override of the
     * ViewBinding method, so callers can use its methods without casting.
     */
    @Override
    @NonNull
    public RoundRectLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes have no parent to build layout params
     * from, and the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static ItemAiTradeRecommendEquipHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiTradeRecommendEquipHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed even when attachToParent is true, because LayoutInflater then returns
        // the layout root instead of parent. parent still supplies the root's layout params, and
        // attaching is done by hand below so that bind always gets the root.
        View root = inflater.inflate(R.layout.item_ai_trade_recommend_equip_holder, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAiTradeRecommendEquipHolderBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that after a break it still holds the id whose
        // lookup failed, which the message below names.
        int id;
        // Each step stores its id, then searches the descendants of rootView; the first null
        // breaks out, so later lookups are never tried. For example, if layout_equip is absent,
        // divider_first, divider_second and exposure_tags_row are found, id is left at
        // R.id.layout_equip, and the exception reports that name.
        missingId: {
            id = R.id.divider_first;
            View dividerFirst = ViewBindings.findChildViewById(rootView, id);
            if (dividerFirst == null) {
                break missingId;
            }
            id = R.id.divider_second;
            View dividerSecond = ViewBindings.findChildViewById(rootView, id);
            if (dividerSecond == null) {
                break missingId;
            }
            id = R.id.exposure_tags_row;
            // findChildViewById takes its return type from this variable, so a view with this id
            // that is not a FlowLayout throws ClassCastException here rather than taking the
            // missing-id path.
            FlowLayout exposureTagsRow = ViewBindings.findChildViewById(rootView, id);
            if (exposureTagsRow == null) {
                break missingId;
            }
            id = R.id.layout_equip;
            LinearLayout layoutEquip = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquip == null) {
                break missingId;
            }
            id = R.id.layout_fee_discount;
            LinearLayout layoutFeeDiscount = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeDiscount == null) {
                break missingId;
            }
            id = R.id.layout_trade_labels;
            LinearLayout layoutTradeLabels = ViewBindings.findChildViewById(rootView, id);
            if (layoutTradeLabels == null) {
                break missingId;
            }
            id = R.id.ll_label_first;
            LinearLayout llLabelFirst = ViewBindings.findChildViewById(rootView, id);
            if (llLabelFirst == null) {
                break missingId;
            }
            id = R.id.ll_label_second;
            LinearLayout llLabelSecond = ViewBindings.findChildViewById(rootView, id);
            if (llLabelSecond == null) {
                break missingId;
            }
            id = R.id.ll_label_third;
            LinearLayout llLabelThird = ViewBindings.findChildViewById(rootView, id);
            if (llLabelThird == null) {
                break missingId;
            }
            id = R.id.reinforce_levels;
            FlowLayout reinforceLevels = ViewBindings.findChildViewById(rootView, id);
            if (reinforceLevels == null) {
                break missingId;
            }
            id = R.id.tags;
            FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
            if (tags == null) {
                break missingId;
            }
            id = R.id.tv_trade_label_first;
            TextView tvTradeLabelFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeLabelFirst == null) {
                break missingId;
            }
            id = R.id.tv_trade_label_second;
            TextView tvTradeLabelSecond = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeLabelSecond == null) {
                break missingId;
            }
            id = R.id.tv_trade_label_third;
            TextView tvTradeLabelThird = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeLabelThird == null) {
                break missingId;
            }
            id = R.id.tv_trade_value_first;
            TextView tvTradeValueFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeValueFirst == null) {
                break missingId;
            }
            id = R.id.tv_trade_value_second;
            TextView tvTradeValueSecond = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeValueSecond == null) {
                break missingId;
            }
            id = R.id.tv_trade_value_third;
            TextView tvTradeValueThird = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeValueThird == null) {
                break missingId;
            }
            // The root itself must be a RoundRectLayout; a root of any other class throws
            // ClassCastException here even after all seventeen children were found.
            return new ItemAiTradeRecommendEquipHolderBinding((RoundRectLayout) rootView, dividerFirst, dividerSecond, exposureTagsRow, layoutEquip, layoutFeeDiscount, layoutTradeLabels, llLabelFirst, llLabelSecond, llLabelThird, reinforceLevels, tags, tvTradeLabelFirst, tvTradeLabelSecond, tvTradeLabelThird, tvTradeValueFirst, tvTradeValueSecond, tvTradeValueThird);
        }
        // Reached only by a break. getResourceName turns the numeric id into its
        // package:type/entry name so the message is readable, and it throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
