/*
 * Gives typed access to the dialog_publish_equip_new layout: a LinearLayout root and nineteen
 * descendants typed as ImageView, ConstraintLayout, LinearLayout, TextView, plain View and
 * TouchInterceptLinearLayout. Both inflate overloads hand the inflated root to bind, which looks
 * up the nineteen ids one after another. Once every lookup has returned a view, bind passes them
 * all to the private constructor. The first absent id ends the lookups with a NullPointerException
 * that names it, so a returned binding never carries a null field.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.netease.cbg.R;
import com.netease.cbg.widget.TouchInterceptLinearLayout;

/**
 * View binding of layout/dialog_publish_equip_new.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPublishEquipNewBinding implements ViewBinding {
    /**
     * Returned by getRoot with its LinearLayout type kept, so callers can use LinearLayout methods
     * on it directly.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBoughtEntry;

    @NonNull
    public final ImageView ivTip;

    /**
     * A ConstraintLayout from androidx. bind requires the view under layout_bought_entry to be of
     * that class or a subclass, as it does for layout_undercarriage.
     */
    @NonNull
    public final ConstraintLayout layoutBoughtEntry;

    @NonNull
    public final LinearLayout layoutIdle;

    @NonNull
    public final LinearLayout layoutIdleEquips;

    @NonNull
    public final LinearLayout layoutPublishEntrance;

    @NonNull
    public final LinearLayout layoutPublishHeader;

    /**
     * Typed as TextView despite the layout prefix in its name, as is layoutTip, so code reaching
     * it through this field gets TextView methods.
     */
    @NonNull
    public final TextView layoutSellTips;

    /**
     * Project widget type: a different class under layout_strategy makes bind fail with a
     * ClassCastException at its assignment.
     */
    @NonNull
    public final TouchInterceptLinearLayout layoutStrategy;

    @NonNull
    public final TextView layoutTip;

    @NonNull
    public final ConstraintLayout layoutUndercarriage;

    /**
     * Plain View, as is lineIdle, so bind accepts any view class under line_bought_entry.
     */
    @NonNull
    public final View lineBoughtEntry;

    @NonNull
    public final View lineIdle;

    @NonNull
    public final TextView tvBoughtEntryDesc;

    @NonNull
    public final TextView tvBoughtEntryTitle;

    @NonNull
    public final TextView tvPrepareSaleDesc;

    @NonNull
    public final TextView tvSellSuggestionDesc;

    @NonNull
    public final TextView tvTip;

    /**
     * Shares the undercarriage_equip_container id with the field of the same name in
     * DialogPublishEquipBinding. Each binding searches only under its own root, so the two never
     * resolve to each other's view.
     */
    @NonNull
    public final LinearLayout undercarriageEquipContainer;

    /**
     * Private, so bind is the only way to obtain an instance, and every argument has already been
     * checked for null.
     */
    private DialogPublishEquipNewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivBoughtEntry,
            @NonNull ImageView ivTip,
            @NonNull ConstraintLayout layoutBoughtEntry,
            @NonNull LinearLayout layoutIdle,
            @NonNull LinearLayout layoutIdleEquips,
            @NonNull LinearLayout layoutPublishEntrance,
            @NonNull LinearLayout layoutPublishHeader,
            @NonNull TextView layoutSellTips,
            @NonNull TouchInterceptLinearLayout layoutStrategy,
            @NonNull TextView layoutTip,
            @NonNull ConstraintLayout layoutUndercarriage,
            @NonNull View lineBoughtEntry,
            @NonNull View lineIdle,
            @NonNull TextView tvBoughtEntryDesc,
            @NonNull TextView tvBoughtEntryTitle,
            @NonNull TextView tvPrepareSaleDesc,
            @NonNull TextView tvSellSuggestionDesc,
            @NonNull TextView tvTip,
            @NonNull LinearLayout undercarriageEquipContainer) {
        this.rootView = rootView;
        this.ivBoughtEntry = ivBoughtEntry;
        this.ivTip = ivTip;
        this.layoutBoughtEntry = layoutBoughtEntry;
        this.layoutIdle = layoutIdle;
        this.layoutIdleEquips = layoutIdleEquips;
        this.layoutPublishEntrance = layoutPublishEntrance;
        this.layoutPublishHeader = layoutPublishHeader;
        this.layoutSellTips = layoutSellTips;
        this.layoutStrategy = layoutStrategy;
        this.layoutTip = layoutTip;
        this.layoutUndercarriage = layoutUndercarriage;
        this.lineBoughtEntry = lineBoughtEntry;
        this.lineIdle = lineIdle;
        this.tvBoughtEntryDesc = tvBoughtEntryDesc;
        this.tvBoughtEntryTitle = tvBoughtEntryTitle;
        this.tvPrepareSaleDesc = tvPrepareSaleDesc;
        this.tvSellSuggestionDesc = tvSellSuggestionDesc;
        this.tvTip = tvTip;
        this.undercarriageEquipContainer = undercarriageEquipContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPublishEquipNewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes from the XML are dropped, and the
        // root is left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPublishEquipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets params built from parent.
        // The manual addView below then attaches only when asked, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_publish_equip_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPublishEquipNewBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each lookup first stores its id, so a null result breaks out with id
        // naming the missing view for the message after the block.
        missingId: {
            id = R.id.iv_bought_entry;
            ImageView ivBoughtEntry = ViewBindings.findChildViewById(rootView, id);
            if (ivBoughtEntry == null) {
                break missingId;
            }
            id = R.id.iv_tip;
            ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
            if (ivTip == null) {
                break missingId;
            }
            id = R.id.layout_bought_entry;
            ConstraintLayout layoutBoughtEntry = ViewBindings.findChildViewById(rootView, id);
            if (layoutBoughtEntry == null) {
                break missingId;
            }
            id = R.id.layout_idle;
            LinearLayout layoutIdle = ViewBindings.findChildViewById(rootView, id);
            if (layoutIdle == null) {
                break missingId;
            }
            id = R.id.layout_idle_equips;
            LinearLayout layoutIdleEquips = ViewBindings.findChildViewById(rootView, id);
            if (layoutIdleEquips == null) {
                break missingId;
            }
            id = R.id.layout_publish_entrance;
            LinearLayout layoutPublishEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layoutPublishEntrance == null) {
                break missingId;
            }
            id = R.id.layout_publish_header;
            LinearLayout layoutPublishHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutPublishHeader == null) {
                break missingId;
            }
            id = R.id.layout_sell_tips;
            TextView layoutSellTips = ViewBindings.findChildViewById(rootView, id);
            if (layoutSellTips == null) {
                break missingId;
            }
            // Example: if the first eight lookups succeed and layout_strategy is absent, the break
            // leaves id equal to R.id.layout_strategy, and the remaining ten lookups never run.
            id = R.id.layout_strategy;
            TouchInterceptLinearLayout layoutStrategy = ViewBindings.findChildViewById(rootView, id);
            if (layoutStrategy == null) {
                break missingId;
            }
            id = R.id.layout_tip;
            TextView layoutTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutTip == null) {
                break missingId;
            }
            id = R.id.layout_undercarriage;
            ConstraintLayout layoutUndercarriage = ViewBindings.findChildViewById(rootView, id);
            if (layoutUndercarriage == null) {
                break missingId;
            }
            id = R.id.line_bought_entry;
            View lineBoughtEntry = ViewBindings.findChildViewById(rootView, id);
            if (lineBoughtEntry == null) {
                break missingId;
            }
            id = R.id.line_idle;
            View lineIdle = ViewBindings.findChildViewById(rootView, id);
            if (lineIdle == null) {
                break missingId;
            }
            id = R.id.tv_bought_entry_desc;
            TextView tvBoughtEntryDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvBoughtEntryDesc == null) {
                break missingId;
            }
            id = R.id.tv_bought_entry_title;
            TextView tvBoughtEntryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBoughtEntryTitle == null) {
                break missingId;
            }
            id = R.id.tv_prepare_sale_desc;
            TextView tvPrepareSaleDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPrepareSaleDesc == null) {
                break missingId;
            }
            id = R.id.tv_sell_suggestion_desc;
            TextView tvSellSuggestionDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSellSuggestionDesc == null) {
                break missingId;
            }
            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }
            id = R.id.undercarriage_equip_container;
            LinearLayout undercarriageEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (undercarriageEquipContainer == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, throwing ClassCastException for any other root
            // class. The arguments must stay in the constructor's parameter order, since several
            // share a type and a swap would still compile.
            return new DialogPublishEquipNewBinding((LinearLayout) rootView, ivBoughtEntry, ivTip, layoutBoughtEntry, layoutIdle, layoutIdleEquips, layoutPublishEntrance, layoutPublishHeader, layoutSellTips, layoutStrategy, layoutTip, layoutUndercarriage, lineBoughtEntry, lineIdle, tvBoughtEntryDesc, tvBoughtEntryTitle, tvPrepareSaleDesc, tvSellSuggestionDesc, tvTip, undercarriageEquipContainer);
        }
        // The stored id becomes a package:id/name string, for example one ending in
        // id/layout_strategy in the case above, appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
